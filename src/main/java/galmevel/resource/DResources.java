package galmevel.resource;

/**
 * The SDK's own text table (it carries no Android resources), by id
 */
public class DResources {

	public static String getString(int id) {
		switch (id) {
		case 13:
			return "确定";
		case 15:
			return "提示";
		case 32:
			return "错误码：";
		case 33:
			return "用户已存在";
		case 34:
			return "用户名或密码错误";
		case 35:
			return "设备验证失败";
		case 36:
			return "找回密码失败";
		case 37:
			return "余额不足";
		case 38:
			return "支付签名错误";
		case 39:
			return "视频已过期";
		case 40:
			return "内容已过期";
		case 56:
			return "没有播放地址";
		case 79:
			return "%s";
		case 91:
			return "注册成功";
		case 92:
			return "注册失败";
		default:
			return "";
		}
	}
}
