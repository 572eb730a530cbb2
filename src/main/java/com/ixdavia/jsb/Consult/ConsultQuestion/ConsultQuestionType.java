/*
 * Holds the Intent extra keys, and the two values of the type_name extra, that the launching
 * screen and ConsultQuestionActivity must agree on.
 */
package com.ixdavia.jsb.Consult.ConsultQuestion;

public class ConsultQuestionType {

    public static final String TYPE_NAME = "type_name";

    public static final String TRUE_NAME = "true_name";

    public static final String FALSE_NAME = "false_name";

    public static final String FALSE_PROFESSIONID = "professionId";

    public static final String FREE_ID = "free_id";

    public static final String FREE_ACCOUNT = "free_account";
}
