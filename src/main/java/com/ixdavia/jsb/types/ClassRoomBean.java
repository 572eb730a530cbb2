package com.ixdavia.jsb.types;

import java.util.List;

public class ClassRoomBean {
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private int classroomId;
        private String title;
        private String imageUrl;
        private String profLogo;
        private String teacher;
        private String introduction;
        private String videoUrl;
        private int price;
        private int enrolled;
        private int collected;
        private int roseNum;
        private int duration;
        private long startTime;
        private long endTime;
        private UserNumBean userNum;

        public int getClassroomId() {
            return classroomId;
        }

        public String getTitle() {
            return title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getProfLogo() {
            return profLogo;
        }

        public String getTeacher() {
            return teacher;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public int getPrice() {
            return price;
        }

        public int getEnrolled() {
            return enrolled;
        }

        public int getCollected() {
            return collected;
        }

        public int getRoseNum() {
            return roseNum;
        }

        public int getDuration() {
            return duration;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public UserNumBean getUserNum() {
            return userNum;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof RowsBean && ((RowsBean) o).classroomId == classroomId;
        }

        @Override
        public int hashCode() {
            return classroomId;
        }

        public static class UserNumBean {
            private int enroll;

            public int getEnroll() {
                return enroll;
            }
        }
    }
}
