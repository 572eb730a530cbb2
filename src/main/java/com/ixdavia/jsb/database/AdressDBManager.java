package com.ixdavia.jsb.database;

/**
 * 地址数据库管理（AddressModel只持有字段，没有调用任何方法）
 */
public class AdressDBManager {
}
