/*
 * Stand-in for the QC video-call service behind com.cylenor.sdk.QCSDK: its native libraries
 * (avutil-54, avcodec-56, tvpProtocol_pro, tvpService_pro; stlport_shared, Voice, qc_capture_pre*
 * through loadQcNativeLib) cannot load here, so this shadow replaces QCSDK's static initializer,
 * loadQcNativeLib and its natives. It answers as the service does, through QCSDK's own
 * message_callback, on the main looper (the service answers from its own thread, after the call):
 * login (applyLoginAccount) -> 4 for any non-empty account and password, 5 for an empty one (it checks
 * no password of its own: the app's placeholders log in); call (powerCall) -> 22,
 * or 36 when not logged in; answer, hangup, give up and reject end the call with no answer.
 * createHandle fills msgExtData (EXT_DATA_SIZE ints) and msgAnswerData (ANSWER_EXT_DATA_SIZE), as the
 * service does. What the remote peer does (answer, refuse, call in) happens only when a test calls
 * peerAnswers / peerRefuses / incomingCall.
 */
package shadows;

import android.os.Handler;
import android.os.Looper;

import com.cylenor.sdk.QCSDK;

import java.nio.charset.Charset;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(value = QCSDK.class, isInAndroidSdk = false)
public class ShadowQCSDK {

    private static QCSDK sdk;
    private static String account;
    private static String peer;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static void loadQcNativeLib() {
    }

    @Implementation
    protected int createHandle(QCSDK self, int sampleRate, int videoW, int videoH, int imageFormat) {
        sdk = self;
        ReflectionHelpers.setField(self, "msgExtData", new int[QCSDK.EXT_DATA_SIZE]);
        ReflectionHelpers.setField(self, "msgAnswerData", new int[QCSDK.ANSWER_EXT_DATA_SIZE]);
        return 1;
    }

    @Implementation
    protected void destoryHandle(int mode) {
        sdk = null;
        account = null;
        peer = null;
    }

    @Implementation
    protected void runService() {
    }

    @Implementation
    protected void applyLoginAccount(int type, byte[] name, byte[] password, byte[] contact, byte[] contact2) {
        String who = new String(name);
        boolean ok = !who.isEmpty() && password.length > 0;
        account = ok ? who : null;
        answer(ok ? 4 : 5, who);
    }

    @Implementation
    protected void powerCall(int type, byte[] sParam, boolean isAccept, String name, String headPicPath, int[] extData) {
        String callee = new String(sParam);
        if (account == null) {
            answer(36, callee);
            return;
        }
        peer = callee;
        answer(22, callee);
    }

    @Implementation
    protected void powerAnswer(int type, byte[] sParam, int[] extData) {
        peer = new String(sParam);
    }

    @Implementation
    protected void hangup(int type, byte[] sParam) {
        peer = null;
    }

    @Implementation
    protected void giveupCall(int type, byte[] sParam) {
        peer = null;
    }

    @Implementation
    protected void startupCall(int type, byte[] sParam) {
    }

    /** The called peer answers with its answer data ([0]: 103 voice, 104 video): event 15. */
    public static void peerAnswers(int... answerData) {
        int[] data = ReflectionHelpers.getField(sdk, "msgAnswerData");
        System.arraycopy(answerData, 0, data, 0, answerData.length);
        answer(15, peer);
    }

    /** The called peer refuses: event 14. */
    public static void peerRefuses() {
        String who = peer;
        peer = null;
        answer(14, who);
    }

    /** A peer calls in, with its name, head picture, kind and extra data: event 18. */
    public static void incomingCall(String from, String name, String headPicPath, boolean audioCall, int... extData) {
        int[] data = new int[QCSDK.EXT_DATA_SIZE];
        System.arraycopy(extData, 0, data, 0, extData.length);
        ReflectionHelpers.setField(sdk, "msgExtData", data);
        ReflectionHelpers.setField(sdk, "msgName", name);
        ReflectionHelpers.setField(sdk, "msgHeadPicPath", headPicPath);
        ReflectionHelpers.setField(sdk, "msgIsAudioCall", audioCall);
        peer = from;
        answer(18, from);
    }

    private static void answer(final int type, String body) {
        final QCSDK handle = sdk;
        final byte[] gbk = body.getBytes(Charset.forName("GBK"));
        new Handler(Looper.getMainLooper()).post(() -> ReflectionHelpers.callStaticMethod(QCSDK.class, "message_callback",
                ClassParameter.from(int.class, type), ClassParameter.from(byte[].class, gbk),
                ClassParameter.from(QCSDK.class, handle)));
    }

    @Resetter
    public static void reset() {
        sdk = null;
        account = null;
        peer = null;
        ReflectionHelpers.setStaticField(QCSDK.class, "instance", null);
    }
}
