/*
 * Part of the driver backend stand-in (DriverServer): the lists the sign-up, car and wallet screens
 * choose from (car colours, brands and their models, banks, provinces and their cities) and the
 * places the address search finds. The lists are the server's settings; places are added like
 * drivers and orders (DriverServer.addPlace).
 */
package com.alviren.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

class Catalogue implements DriverServer.Desk {

    /** a place: its city, name and coordinates */
    static class Place {
        final String city, name;
        final double latitude, longitude;

        Place(String city, String name, double latitude, double longitude) {
            this.city = city;
            this.name = name;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    final List<String> colours = List.of("白色", "黑色", "银色", "灰色", "红色", "蓝色");
    /** car brands by id: name, then the brand's models by id */
    final Map<String, String> brands = new LinkedHashMap<>();
    final Map<String, Map<String, String>> models = new LinkedHashMap<>();
    /** banks by code */
    final Map<String, String> banks = new LinkedHashMap<>();
    /** provinces and their cities */
    final Map<String, List<String>> cities = new LinkedHashMap<>();
    final List<Place> places = new CopyOnWriteArrayList<>();

    Catalogue(DriverServer server) {
        brand("1", "大众", "帕萨特", "朗逸", "迈腾");
        brand("2", "丰田", "凯美瑞", "卡罗拉");
        brand("3", "别克", "君越", "GL8");
        banks.put("ICBC", "中国工商银行");
        banks.put("CCB", "中国建设银行");
        banks.put("ABC", "中国农业银行");
        banks.put("BOC", "中国银行");
        cities.put("四川", List.of("成都", "绵阳"));
        cities.put("广东", List.of("广州", "深圳"));
        cities.put("北京", List.of("北京"));
    }

    private void brand(String id, String name, String... modelNames) {
        brands.put(id, name);
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < modelNames.length; i++) {
            m.put(id + "0" + (i + 1), modelNames[i]);
        }
        models.put(id, m);
    }

    void addPlace(String city, String name, double latitude, double longitude) {
        places.add(new Place(city, name, latitude, longitude));
    }

    @Override
    public JSONObject answer(String action, Map<String, String> p, Map<String, byte[]> files) throws JSONException {
        switch (action) {
            case "getCarColorOptions":
                return DriverServer.envelope("200", "成功", new JSONObject().put("color", new JSONArray(colours)));
            case "get_motorcycle_type":
                String brandId = p.get("brandId");
                if (brandId == null || brandId.isEmpty()) {
                    return DriverServer.envelope("200", "成功", new JSONObject(brands));
                }
                Map<String, String> m = models.get(brandId);
                return m == null ? DriverServer.envelope("400", "没有这个品牌", null)
                        : DriverServer.envelope("200", "成功", new JSONObject(m));
            case "get_bank_list":
                JSONArray bankList = new JSONArray();
                for (Map.Entry<String, String> b : banks.entrySet()) {
                    bankList.put(new JSONObject().put("bank_name", b.getValue()).put("bank_code", b.getKey()));
                }
                return DriverServer.envelope("200", "成功", new JSONObject().put("BankList", bankList));
            case "get_city_list":
                JSONArray all = new JSONArray();
                for (List<String> c : cities.values()) {
                    c.forEach(all::put);
                }
                return DriverServer.envelope("200", "成功", new JSONObject().put("CityList", all));
            case "get_city_lists":
                return cityLists();
            case "address_list":
            case "address_retrieve":
                return search(p.containsKey("city") ? p.get("city") : p.get("city_name"), String.valueOf(p.get("address")));
            default:
                return null;
        }
    }

    /** data.provinceList {key: province} and data.cityList {key: [{cityName}]} under the same keys */
    private JSONObject cityLists() throws JSONException {
        JSONObject provinceList = new JSONObject(), cityList = new JSONObject();
        int key = 1;
        for (Map.Entry<String, List<String>> province : cities.entrySet()) {
            JSONArray c = new JSONArray();
            for (String city : province.getValue()) {
                c.put(new JSONObject().put("cityName", city));
            }
            provinceList.put(String.valueOf(key), province.getKey());
            cityList.put(String.valueOf(key++), c);
        }
        return DriverServer.envelope("200", "成功", new JSONObject().put("provinceList", provinceList).put("cityList", cityList));
    }

    /** the places of the city whose name holds the text: address, address_x (longitude), address_y (latitude) */
    private JSONObject search(String city, String text) throws JSONException {
        JSONArray found = new JSONArray();
        for (Place place : places) {
            if (place.city.equals(city) && !text.isEmpty() && place.name.contains(text)) {
                found.put(new JSONObject().put("address", place.name)
                        .put("address_x", String.valueOf(place.longitude)).put("address_y", String.valueOf(place.latitude)));
            }
        }
        return found.length() == 0 ? DriverServer.envelope("300", "没有找到地址", null)
                : DriverServer.envelope("200", "成功", found);
    }
}
