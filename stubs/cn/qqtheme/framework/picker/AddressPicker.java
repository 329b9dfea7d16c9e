// Stand-in for the AndroidPicker library: only the members this app calls.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

/**
 * Bottom sheet with province, city and (unless hidden) county wheels; turning a wheel refills the
 * ones to its right. Confirm reports the chosen province, city and county (null when hidden or
 * when the city has no counties).
 */
public class AddressPicker extends PickerDialog {

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }

    private final List<Province> provinces;
    private boolean hideCounty;
    private float provinceWeight = 1;
    private float cityWeight = 1;
    private int selectedProvince;
    private int selectedCity;
    private int selectedCounty;
    private OnAddressPickListener onAddressPickListener;

    private NumberPicker provinceWheel;
    private NumberPicker cityWheel;
    private NumberPicker countyWheel;

    public AddressPicker(Activity activity, List<Province> provinces) {
        super(activity);
        this.provinces = provinces == null ? new ArrayList<Province>() : provinces;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    /** Share of the width for the province and the city wheel; the county wheel gets the rest. */
    public void setColumnWeight(float provinceWeight, float cityWeight) {
        this.provinceWeight = provinceWeight;
        this.cityWeight = cityWeight;
    }

    /** Starts the wheels at the items with these names; unknown names leave the first item. */
    public void setSelectedItem(String province, String city, String county) {
        selectedProvince = 0;
        selectedCity = 0;
        selectedCounty = 0;
        for (int p = 0; p < provinces.size(); p++) {
            if (TextUtils.equals(provinces.get(p).getName(), province)) {
                selectedProvince = p;
                List<City> cities = citiesOf(p);
                for (int c = 0; c < cities.size(); c++) {
                    if (TextUtils.equals(cities.get(c).getName(), city)) {
                        selectedCity = c;
                        List<County> counties = countiesOf(cities.get(c));
                        for (int k = 0; k < counties.size(); k++) {
                            if (TextUtils.equals(counties.get(k).getName(), county)) {
                                selectedCounty = k;
                            }
                        }
                    }
                }
            }
        }
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.onAddressPickListener = listener;
    }

    private List<City> citiesOf(int provinceIndex) {
        if (provinceIndex < 0 || provinceIndex >= provinces.size()
                || provinces.get(provinceIndex).getCities() == null) {
            return new ArrayList<>();
        }
        return provinces.get(provinceIndex).getCities();
    }

    private static List<County> countiesOf(City city) {
        return city == null || city.getCounties() == null ? new ArrayList<County>() : city.getCounties();
    }

    @Override
    protected View makeCenterView() {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        provinceWheel = new NumberPicker(activity);
        cityWheel = new NumberPicker(activity);
        row.addView(provinceWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, provinceWeight));
        row.addView(cityWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, cityWeight));
        if (!hideCounty) {
            countyWheel = new NumberPicker(activity);
            float countyWeight = Math.max(0.1f, 1 - provinceWeight - cityWeight);
            row.addView(countyWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, countyWeight));
        }

        String[] provinceNames = new String[provinces.size()];
        for (int i = 0; i < provinceNames.length; i++) {
            provinceNames[i] = provinces.get(i).getName();
        }
        setWheelItems(provinceWheel, provinceNames, selectedProvince);
        fillCities(selectedCity, selectedCounty);

        provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCities(0, 0);
            }
        });
        cityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCounties(0);
            }
        });
        return row;
    }

    private void fillCities(int cityIndex, int countyIndex) {
        List<City> cities = citiesOf(provinceWheel.getValue());
        String[] names = new String[cities.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = cities.get(i).getName();
        }
        setWheelItems(cityWheel, names, cityIndex);
        fillCounties(countyIndex);
    }

    private void fillCounties(int countyIndex) {
        if (countyWheel == null) {
            return;
        }
        List<County> counties = countiesOf(currentCity());
        String[] names = new String[counties.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = counties.get(i).getName();
        }
        setWheelItems(countyWheel, names, countyIndex);
    }

    private City currentCity() {
        List<City> cities = citiesOf(provinceWheel.getValue());
        return cities.isEmpty() ? null : cities.get(Math.min(cityWheel.getValue(), cities.size() - 1));
    }

    @Override
    protected void onSubmit() {
        if (provinces.isEmpty() || onAddressPickListener == null) {
            return;
        }
        Province province = provinces.get(provinceWheel.getValue());
        City city = currentCity();
        County county = null;
        if (countyWheel != null) {
            List<County> counties = countiesOf(city);
            if (!counties.isEmpty()) {
                county = counties.get(Math.min(countyWheel.getValue(), counties.size() - 1));
            }
        }
        onAddressPickListener.onAddressPicked(province, city, county);
    }
}
