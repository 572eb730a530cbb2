package com.ixdavia.jsb.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OneMinuteNewsBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * Parcelable: NewsMediator passes a row to NewsDetailsActivity as the "newsid" extra.
     */
    public static class RowsBean implements Parcelable {
        private String title;
        private String content;
        private String videoUrl;
        private int isnew;
        private int newsId;
        private int read;
        private int praise;
        private long when;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public int getIsnew() {
            return isnew;
        }

        public int getNewsId() {
            return newsId;
        }

        public int getRead() {
            return read;
        }

        public int getPraise() {
            return praise;
        }

        public long getWhen() {
            return when;
        }

        /**
         * 分页追加时用 contains 去重：同一条新闻以 newsId 为准
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof RowsBean) {
                return this.newsId == ((RowsBean) obj).newsId;
            }
            return false;
        }

        @Override
        public int hashCode() {
            return newsId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(content);
            dest.writeString(videoUrl);
            dest.writeInt(isnew);
            dest.writeInt(newsId);
            dest.writeInt(read);
            dest.writeInt(praise);
            dest.writeLong(when);
        }

        public RowsBean() {
        }

        protected RowsBean(Parcel in) {
            title = in.readString();
            content = in.readString();
            videoUrl = in.readString();
            isnew = in.readInt();
            newsId = in.readInt();
            read = in.readInt();
            praise = in.readInt();
            when = in.readLong();
        }

        public static final Creator<RowsBean> CREATOR = new Creator<RowsBean>() {
            @Override
            public RowsBean createFromParcel(Parcel in) {
                return new RowsBean(in);
            }

            @Override
            public RowsBean[] newArray(int size) {
                return new RowsBean[size];
            }
        };
    }
}
