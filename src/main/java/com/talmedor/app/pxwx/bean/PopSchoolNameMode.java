/*
 * Two-level region tree for a filter: each object is one province, named and coded, holding its
 * cities as CityVosBean items of name and code. Both levels are Serializable, so the whole tree
 * can go in one Bundle or Intent extra.
 */
package com.talmedor.app.pxwx.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A province with its cities (UK_GETSCHOOLNAME), for the region filter.
 */
public class PopSchoolNameMode implements Serializable {

    private String provinceName;
    private String provinceCode;
    /**
     * Null when the province comes without cities, so check before iterating.
     */
    private List<CityVosBean> cityVos;

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public List<CityVosBean> getCityVos() {
        return cityVos;
    }

    public void setCityVos(List<CityVosBean> cityVos) {
        this.cityVos = cityVos;
    }

    /**
     * City leaf of the tree; it keeps no link back to its province, so the province must be
     * tracked alongside it.
     */
    public static class CityVosBean implements Serializable {
        private String cityName;
        private String cityCode;

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

    }
}
