/*
 * Holds a point value together with a list of LevelBean rows, each pairing ids and counts with a
 * name and two prices. The classes only carry data: getters and setters store and return fields as
 * given, and toString prints the list through each row's own toString.
 */
package com.ixdavia.jsb.types;

import java.util.List;

public class ConsultBuildBean {

    /**
     * An int that defaults to 0 when never set, so 0 cannot be told apart from an absent value.
     */
    private int point;

    /**
     * Null until setLevel is called; the getter returns the same list, not a copy.
     */
    private List<LevelBean> level;

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public List<LevelBean> getLevel() {
        return level;
    }

    public void setLevel(List<LevelBean> level) {
        this.level = level;
    }

    @Override
    public String toString() {
        return "ConsultBuildBean{" +
                "point=" + point +
                ", level=" + level +
                '}';
    }

    /**
     * Distinct from ConsultItemBean.LevelBean, which shares the simple name but has other fields;
     * imports decide which one a file sees.
     */
    public static class LevelBean {
        private int levelSetId;
        private int level;
        private int core;
        /**
         * certificateNum and certificateYear are separate ints with no link enforced between them.
         */
        private int certificateNum;
        private int certificateYear;
        private int flower;
        private String name;
        /**
         * Prices are Strings; callers must parse them before doing arithmetic, and a null or
         * malformed value fails at that point, not here.
         */
        private String startPrice;
        private String stepPrice;

        public int getLevelSetId() {
            return levelSetId;
        }

        public void setLevelSetId(int levelSetId) {
            this.levelSetId = levelSetId;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getCore() {
            return core;
        }

        public void setCore(int core) {
            this.core = core;
        }

        public int getCertificateNum() {
            return certificateNum;
        }

        public void setCertificateNum(int certificateNum) {
            this.certificateNum = certificateNum;
        }

        public int getCertificateYear() {
            return certificateYear;
        }

        public void setCertificateYear(int certificateYear) {
            this.certificateYear = certificateYear;
        }

        public int getFlower() {
            return flower;
        }

        public void setFlower(int flower) {
            this.flower = flower;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStartPrice() {
            return startPrice;
        }

        public void setStartPrice(String startPrice) {
            this.startPrice = startPrice;
        }

        public String getStepPrice() {
            return stepPrice;
        }

        public void setStepPrice(String stepPrice) {
            this.stepPrice = stepPrice;
        }

        @Override
        public String toString() {
            return "LevelBean{" +
                    "levelSetId=" + levelSetId +
                    ", level=" + level +
                    ", core=" + core +
                    ", certificateNum=" + certificateNum +
                    ", certificateYear=" + certificateYear +
                    ", flower=" + flower +
                    ", name='" + name + '\'' +
                    ", startPrice='" + startPrice + '\'' +
                    ", stepPrice='" + stepPrice + '\'' +
                    '}';
        }
    }
}
