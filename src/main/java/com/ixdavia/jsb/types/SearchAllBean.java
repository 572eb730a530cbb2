/*
 * Holds the results of one combined search as a list of RowsBean entries. Each entry carries every
 * field that any result kind may fill: company fields, pro-prefixed fields, regulation fields,
 * classroom fields and four nested lookup groups. Fields are public and assigned directly, so
 * nothing checks that a row fills a consistent subset, and unset ints read as 0 while unset
 * references read as null. The nested TaxesBean, IndustryBean, TopicBean and JobsBean share one
 * shape: a code plus a DataBean that holds a count, an ordering list and rows of an adeptId with
 * one name.
 */
package com.ixdavia.jsb.types;

import java.util.List;

/**
 * 总搜索的数据
 */
public class SearchAllBean {


    /**
     * Null until assigned, since it has no initializer, so callers check for null before
     * iterating; a null list and an empty list are different states.
     */
    public List<RowsBean> rows;

    /**
     * Static nested, so a row is created with new SearchAllBean.RowsBean() and needs no outer
     * instance. Because one type serves every result kind, which fields mean anything depends on
     * the row. For example, a row that only sets classroomId, title and price still reports
     * companyId as 0 and companyName as null.
     */
    public static class RowsBean {

        public String companyName;
        public String address;
        public String imagesUrl;
        public String proName;
        public String proJob;
        public int proId;
        public int genre;
        public int isnew;
        public String levelName;
        public int proFlower;
        public int serNum;
        public TaxesBean taxes;
        public IndustryBean industry;
        public TopicBean topic;
        public JobsBean jobs;
        public int companyId;
        public int proType;
        public int regulationId;
        public String regulationTitle;
        /**
         * createdAt is an int while startTime and endTime are long, so createdAt holds at most
         * 2,147,483,647. Copying a long into it needs an explicit cast that drops the high bits.
         */
        public int createdAt;
        public int official;
        public int contributing;
        public int superior;
        public int classroomId;
        public String title;
        public String imageUrl;
        public int price;
        public String teacher;
        public long startTime;
        public long endTime;
        public int action;

        @Override
        public String toString() {
            // Built by string concatenation, so a null String prints as companyName='null'. A null
            // nested group prints as null, and a set group is rendered through its own toString,
            // putting the whole row subtree on one line.
            return "RowsBean{" +
                    "companyName='" + companyName + '\'' +
                    ", address='" + address + '\'' +
                    ", imagesUrl='" + imagesUrl + '\'' +
                    ", proName='" + proName + '\'' +
                    ", proJob='" + proJob + '\'' +
                    ", proId=" + proId +
                    ", genre=" + genre +
                    ", isnew=" + isnew +
                    ", levelName='" + levelName + '\'' +
                    ", proFlower=" + proFlower +
                    ", serNum=" + serNum +
                    ", taxes=" + taxes +
                    ", industry=" + industry +
                    ", topic=" + topic +
                    ", jobs=" + jobs +
                    ", companyId=" + companyId +
                    ", proType=" + proType +
                    ", regulationId=" + regulationId +
                    ", regulationTitle='" + regulationTitle + '\'' +
                    ", createdAt=" + createdAt +
                    ", official=" + official +
                    ", contributing=" + contributing +
                    ", superior=" + superior +
                    ", classroomId=" + classroomId +
                    ", title='" + title + '\'' +
                    ", imageUrl='" + imageUrl + '\'' +
                    ", price=" + price +
                    ", teacher='" + teacher + '\'' +
                    ", startTime=" + startTime +
                    ", endTime=" + endTime +
                    ", action=" + action +
                    '}';
        }

        /**
         * Inside RowsBean the simple name TaxesBean resolves to this nested class, not to the
         * top-level com.ixdavia.jsb.types.TaxesBean. Code here that needs the top-level class must
         * use its full name, and that class has a different shape.
         */
        public static class TaxesBean {

            public int code;
            public DataBean data;

            @Override
            public String toString() {
                return "TaxesBean{" +
                        "code=" + code +
                        ", data=" + data +
                        '}';
            }

            /**
             * Each of the four groups declares its own DataBean, and an unqualified DataBean
             * resolves to the nearest enclosing one. So RowsBean.TaxesBean.DataBean and
             * RowsBean.JobsBean.DataBean are unrelated types and cannot be assigned to each other.
             */
            public static class DataBean {

                /**
                 * Stored apart from rows and never computed from rows.size(), so the two can
                 * disagree, for example totalResults 30 with a rows list of 10.
                 */
                public int totalResults;
                /**
                 * Through List<?>, elements read back only as Object, and nothing but null can be
                 * added through this reference.
                 */
                public List<?> orderBy;
                public List<RowsBeanTax> rows;

                @Override
                public String toString() {
                    return "DataBean{" +
                            "totalResults=" + totalResults +
                            ", orderBy=" + orderBy +
                            ", rows=" + rows +
                            '}';
                }

                /**
                 * All four row types pair an int adeptId with one name String; only the name field
                 * differs: taxesName, industryName, topicName or jobsName.
                 */
                public static class RowsBeanTax {

                    public int adeptId;
                    public String taxesName;

                    @Override
                    public String toString() {
                        return "RowsBeanTax{" +
                                "adeptId=" + adeptId +
                                ", taxesName='" + taxesName + '\'' +
                                '}';
                    }
                }
            }
        }

        public static class IndustryBean {

            public int code;
            public DataBean data;

            public static class DataBean {

                public int totalResults;
                public List<?> orderBy;
                public List<RowsBeanInd> rows;

                @Override
                public String toString() {
                    return "DataBean{" +
                            "totalResults=" + totalResults +
                            ", orderBy=" + orderBy +
                            ", rows=" + rows +
                            '}';
                }

                public static class RowsBeanInd {

                    public int adeptId;
                    public String industryName;

                    @Override
                    public String toString() {
                        return "RowsBeanInd{" +
                                "adeptId=" + adeptId +
                                ", industryName='" + industryName + '\'' +
                                '}';
                    }
                }
            }
        }

        public static class TopicBean {

            public int code;
            public DataBean data;

            @Override
            public String toString() {
                return "TopicBean{" +
                        "code=" + code +
                        ", data=" + data +
                        '}';
            }

            public static class DataBean {

                public int totalResults;
                public List<?> orderBy;
                public List<RowsBeanTop> rows;

                @Override
                public String toString() {
                    return "DataBean{" +
                            "totalResults=" + totalResults +
                            ", orderBy=" + orderBy +
                            ", rows=" + rows +
                            '}';
                }

                public static class RowsBeanTop {

                    public int adeptId;
                    public String topicName;

                    @Override
                    public String toString() {
                        return "RowsBeanTop{" +
                                "adeptId=" + adeptId +
                                ", topicName='" + topicName + '\'' +
                                '}';
                    }
                }
            }
        }

        public static class JobsBean {

            public int code;
            public DataBean data;

            @Override
            public String toString() {
                return "JobsBean{" +
                        "code=" + code +
                        ", data=" + data +
                        '}';
            }

            public static class DataBean {

                public int totalResults;
                public List<?> orderBy;
                public List<RowsBeanJob> rows;

                @Override
                public String toString() {
                    return "DataBean{" +
                            "totalResults=" + totalResults +
                            ", orderBy=" + orderBy +
                            ", rows=" + rows +
                            '}';
                }

                public static class RowsBeanJob {

                    public int adeptId;
                    public String jobsName;

                    @Override
                    public String toString() {
                        return "RowsBeanJob{" +
                                "adeptId=" + adeptId +
                                ", jobsName='" + jobsName + '\'' +
                                '}';
                    }
                }
            }
        }
    }
}
