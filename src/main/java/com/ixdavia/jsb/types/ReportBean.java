package com.ixdavia.jsb.types;

/**
 * 教学专区统计 (user/{uid}/report)
 */
public class ReportBean {

    private LawExplainBean lawExplain;
    private ConsultBean consult;
    private ClassroomBean classroom;

    public LawExplainBean getLawExplain() {
        return lawExplain;
    }

    public ConsultBean getConsult() {
        return consult;
    }

    public ClassroomBean getClassroom() {
        return classroom;
    }

    public static class LawExplainBean {

        private int leCount;
        private int userCount;
        private String moneySum;

        public int getLeCount() {
            return leCount;
        }

        public int getUserCount() {
            return userCount;
        }

        public String getMoneySum() {
            return moneySum;
        }
    }

    public static class ConsultBean {

        private int userCount;
        private String moneySum;

        public int getUserCount() {
            return userCount;
        }

        public String getMoneySum() {
            return moneySum;
        }
    }

    public static class ClassroomBean {

        private int userCount;
        private String moneySum;
        private int liveCount;

        public int getUserCount() {
            return userCount;
        }

        public String getMoneySum() {
            return moneySum;
        }

        public int getLiveCount() {
            return liveCount;
        }
    }
}
