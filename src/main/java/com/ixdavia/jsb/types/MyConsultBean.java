package com.ixdavia.jsb.types;

/**
 * 我的咨询 (user/{uid}/consult): rows as the explanations' (title, userCount, moneySum)
 */
public class MyConsultBean extends ExplainBean {
}
