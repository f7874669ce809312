package com.braterex.sajiao.bean;

/**
 * A country page: its picture (a drawable id), its name and the list of its brands.
 */
public class CountryCarBiaoInfo {
    private int countryImage;
    private String countryName;
    private String carbiaoList;

    public CountryCarBiaoInfo(int countryImage, String countryName, String carbiaoList) {
        this.countryImage = countryImage;
        this.countryName = countryName;
        this.carbiaoList = carbiaoList;
    }

    public int getCountryImage() {
        return countryImage;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCarbiaoList() {
        return carbiaoList;
    }
}
