package com.app.model.protocol;

import cn.qqtheme.framework.entity.Province;
import java.util.List;

/**
 * Provinces with their cities, for the address picker.
 */
public class ProvinceListP extends CoreListProtocol {
    private List<Province> provinces;

    public List<Province> getProvinces() {
        return provinces;
    }

    public void setProvinces(List<Province> provinces) {
        this.provinces = provinces;
    }
}
