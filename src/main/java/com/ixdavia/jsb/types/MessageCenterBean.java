/*
 * Holds one page of messages: paging values, an orderBy list of unknown element type and a list of
 * nested RowsBean items. Unlike the other page holders, pageSize and currentPage are Strings while
 * the totals are ints, and the outer class has no toString. RowsBean overrides equals to compare
 * only msgId. Any List operation that relies on equals, such as contains, indexOf or remove,
 * therefore treats two rows with the same msgId as one message even if every other field differs.
 * Its read field is reached only through getResStatus and setResStatus.
 */
package com.ixdavia.jsb.types;

import java.util.List;

/**
 * 消息中心
 */
public class MessageCenterBean {

    /**
     * pageSize and currentPage are text while totalResults and totalPages are ints, so paging
     * arithmetic across them needs parsing, for example Integer.parseInt(currentPage) + 1 to get
     * the next page number.
     */
    private String pageSize;
    private int totalResults;
    private int totalPages;
    private String currentPage;
    /**
     * Declared with a wildcard, so callers can read elements only as Object and cannot add
     * anything but null through this reference.
     */
    private List<?> orderBy;
    private List<RowsBean> rows;

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalResults() {
        return totalResults;
    }

    public void setTotalResults(int totalResults) {
        this.totalResults = totalResults;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public List<?> getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(List<?> orderBy) {
        this.orderBy = orderBy;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Static nested type, creatable without a MessageCenterBean instance.
     */
    public static class RowsBean {

        private int msgId;    //消息id
        private int msgPid;     //父id
        private String msgTitle;  //标题
        private String message;   //消息内容
        private String rcvUsers;  //接受者id
        private int msgGid;
        private int msgGtype;
        private String msgGroups;
        private int msgType;    //消息类型
        private int msgGenre;   //消息模块类型
        private int msgTag;     //发送源类型
        private int senderId;     //发送源id
        private int anonymity;
        private int expireAt;    //过期时间
        private int createdAt;
        private int updatedAt;
        private String taskId;
        /**
         * sendTime is a long while expireAt, createdAt and updatedAt are ints; an int cannot hold
         * values past 2147483647, so moving sendTime into one of the others needs a narrowing
         * cast.
         */
        private long sendTime;    //发送时间
        /**
         * Its only accessor pair is getResStatus and setResStatus, and toString prints it under
         * the label resStatus.
         */
        private int read;       //状态
        private String senderName;   //发送人名称
        private String logoUrl;    //头像 logo
        private int senderType;
        private int msgGres;

        /**
         * Two RowsBean objects are equal when their msgId values match; for example, rows with
         * msgId 5 and titles A and B compare equal.
         */
        @Override
        public boolean equals(Object obj) {
            // instanceof is false for null, so a null argument falls through to the Object check
            // below.
            if (obj instanceof RowsBean) {
                RowsBean ch = (RowsBean) obj;
                return this.msgId == ch.msgId;
            }
            // Reached only for null or non-RowsBean arguments; Object.equals is identity, and obj
            // cannot be this object here, so the result is false.
            return super.equals(obj);
        }

        public int getMsgGres() {
            return msgGres;
        }

        public void setMsgGres(int msgGres) {
            this.msgGres = msgGres;
        }

        public int getSenderType() {
            return senderType;
        }

        public void setSenderType(int senderType) {
            this.senderType = senderType;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public int getMsgId() {
            return msgId;
        }

        public void setMsgId(int msgId) {
            this.msgId = msgId;
        }

        public int getMsgPid() {
            return msgPid;
        }

        public void setMsgPid(int msgPid) {
            this.msgPid = msgPid;
        }

        public String getMsgTitle() {
            return msgTitle;
        }

        public void setMsgTitle(String msgTitle) {
            this.msgTitle = msgTitle;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getRcvUsers() {
            return rcvUsers;
        }

        public void setRcvUsers(String rcvUsers) {
            this.rcvUsers = rcvUsers;
        }

        public int getMsgGid() {
            return msgGid;
        }

        public void setMsgGid(int msgGid) {
            this.msgGid = msgGid;
        }

        public int getMsgGtype() {
            return msgGtype;
        }

        public void setMsgGtype(int msgGtype) {
            this.msgGtype = msgGtype;
        }

        public String getMsgGroups() {
            return msgGroups;
        }

        public void setMsgGroups(String msgGroups) {
            this.msgGroups = msgGroups;
        }

        public int getMsgType() {
            return msgType;
        }

        public void setMsgType(int msgType) {
            this.msgType = msgType;
        }

        public int getMsgGenre() {
            return msgGenre;
        }

        public void setMsgGenre(int msgGenre) {
            this.msgGenre = msgGenre;
        }

        public int getMsgTag() {
            return msgTag;
        }

        public void setMsgTag(int msgTag) {
            this.msgTag = msgTag;
        }

        public int getSenderId() {
            return senderId;
        }

        public void setSenderId(int senderId) {
            this.senderId = senderId;
        }

        public int getAnonymity() {
            return anonymity;
        }

        public void setAnonymity(int anonymity) {
            this.anonymity = anonymity;
        }

        public int getExpireAt() {
            return expireAt;
        }

        public void setExpireAt(int expireAt) {
            this.expireAt = expireAt;
        }

        public int getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(int createdAt) {
            this.createdAt = createdAt;
        }

        public int getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(int updatedAt) {
            this.updatedAt = updatedAt;
        }

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public long getSendTime() {
            return sendTime;
        }

        public void setSendTime(long sendTime) {
            this.sendTime = sendTime;
        }

        /**
         * Returns the read field; the accessor name differs from the field name.
         */
        public int getResStatus() {
            return read;
        }

        public void setResStatus(int read) {
            this.read = read;
        }

        public String getSenderName() {
            return senderName;
        }

        public void setSenderName(String senderName) {
            this.senderName = senderName;
        }

        @Override
        public String toString() {
            // Prints read under the label resStatus; String fields are quoted, and nulls print as
            // 'null'.
            return "RowsBean{" +
                    "msgId=" + msgId +
                    ", msgPid=" + msgPid +
                    ", msgTitle='" + msgTitle + '\'' +
                    ", message='" + message + '\'' +
                    ", rcvUsers='" + rcvUsers + '\'' +
                    ", msgGid=" + msgGid +
                    ", msgGtype='" + msgGtype + '\'' +
                    ", msgGroups='" + msgGroups + '\'' +
                    ", msgType=" + msgType +
                    ", msgGenre=" + msgGenre +
                    ", msgTag=" + msgTag +
                    ", senderId=" + senderId +
                    ", anonymity=" + anonymity +
                    ", expireAt=" + expireAt +
                    ", createdAt=" + createdAt +
                    ", updatedAt=" + updatedAt +
                    ", taskId='" + taskId + '\'' +
                    ", sendTime=" + sendTime +
                    ", resStatus=" + read +
                    ", senderName='" + senderName + '\'' +
                    ", logoUrl='" + logoUrl + '\'' +
                    '}';
        }
    }
}
