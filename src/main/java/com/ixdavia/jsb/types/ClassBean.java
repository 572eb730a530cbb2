package com.ixdavia.jsb.types;

/**
 * 我的在线课堂 (user/{uid}/class): rows as the explanations' (title, userCount, moneySum)
 */
public class ClassBean extends ExplainBean {
}
