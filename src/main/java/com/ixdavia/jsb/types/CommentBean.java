package com.ixdavia.jsb.types;

import java.util.List;

public class CommentBean {
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private int commentId;
        private String logoUrl;
        private String userName;
        private String content;
        private long createdAt;
        private List<FollowBean> follow;

        public int getCommentId() {
            return commentId;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public String getUserName() {
            return userName;
        }

        public String getContent() {
            return content;
        }

        public long getCreatedAt() {
            return createdAt;
        }

        public List<FollowBean> getFollow() {
            return follow;
        }

        public static class FollowBean {
            private String userName;
            private String content;

            public String getUserName() {
                return userName;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
