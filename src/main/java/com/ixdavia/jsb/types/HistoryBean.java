package com.ixdavia.jsb.types;

import java.util.List;

/**
 * 播放记录 (user/{uid}/watchedclass)
 */
public class HistoryBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {

        private String imageUrl;
        private String title;
        private String teacher;
        private int classroomId;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getTeacher() {
            return teacher;
        }

        public int getClassroomId() {
            return classroomId;
        }

        // HistoryMediator adds a page's rows only if the list does not contain them yet: one row per classroom
        @Override
        public boolean equals(Object o) {
            return o instanceof RowsBean && ((RowsBean) o).classroomId == classroomId;
        }

        @Override
        public int hashCode() {
            return classroomId;
        }
    }
}
