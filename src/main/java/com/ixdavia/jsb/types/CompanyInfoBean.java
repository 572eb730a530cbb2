package com.ixdavia.jsb.types;

import java.util.List;

/** A company's or office's profile: GET api/details/company/{uid}, api/details/business/{uid} (Company, Companyzs, Office). */
public class CompanyInfoBean {

    private String cityName;
    private String imageUrl;
    private Company company;
    private Licence licence;

    public String getCityName() {
        return cityName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Company getCompany() {
        return company;
    }

    public Licence getLicence() {
        return licence;
    }

    public static class Company {
        private String companyName;
        private int industryId;
        private String industryName;
        private String address;
        private int cityId;
        private int provinceId;
        private String info;

        public String getCompanyName() {
            return companyName;
        }

        public int getIndustryId() {
            return industryId;
        }

        public String getIndustryName() {
            return industryName;
        }

        public String getAddress() {
            return address;
        }

        public int getCityId() {
            return cityId;
        }

        public int getProvinceId() {
            return provinceId;
        }

        public String getInfo() {
            return info;
        }
    }

    /** The uploaded certificates. */
    public static class Licence {
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            private String imagesUrl;

            public String getImagesUrl() {
                return imagesUrl;
            }
        }
    }
}
