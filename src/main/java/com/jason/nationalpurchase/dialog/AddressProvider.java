/*
 * Supplies the levels of the address selector by posting a parent id to the getCityArea endpoint
 * and turning each returned entry into a Province, City or County. The province request uses the
 * fixed id "1"; each later level passes the id the user picked at the level above. Results reach
 * the selector only through the receiver's send call, which fires only when the response status is
 * "y" and every entry parses. Street lookups are not fetched.
 */
package com.jason.nationalpurchase.dialog;

import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;
import chihane.jdaddressselector.model.Street;

import com.google.gson.Gson;
import com.jason.nationalpurchase.Api;
import com.jason.nationalpurchase.model.MineModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Each provide method fills a fresh list inside the network callback and hands it over at once, so
 * no state is shared between levels or calls.
 */
public class AddressProvider implements chihane.jdaddressselector.AddressProvider {
    @Override
    public void provideProvinces(final AddressReceiver<Province> addressReceiver) {
        // Final so the anonymous callback can fill it once the asynchronous response arrives; the
        // method itself returns before any entry is added.
        final List<Province> list = new ArrayList<Province>();
        // Top level: parent id "1" is sent as the pid, and the children returned are treated as
        // provinces.
        OkGo.post(Api.getCityArea)
                .params("pid", "1")
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        try {
                            Gson gson = new Gson();
                            MineModel.CityList bean = gson.fromJson(body, MineModel.CityList.class);
                            // Any status other than "y" skips the send, so the selector receives
                            // no list for this level.
                            if ("y".equals(bean.getStatus())) {
                                for (int i = 0; i < bean.getList().size(); i++) {
                                    Province province = new Province();
                                    // cid arrives as a string and is parsed to the int id that the
                                    // selector later passes back as provinceId; a non-numeric cid
                                    // throws, the catch below swallows it, and nothing is sent.
                                    province.id = Integer.parseInt(bean.getList().get(i).getCid());
                                    province.name = (bean.getList().get(i).getName());
                                    list.add(province);
                                }
                                // Sent only after the loop finishes, so the receiver gets the
                                // complete level or nothing at all. Only onSuccess is handled
                                // here.
                                addressReceiver.send(list);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    @Override
    public void provideCitiesWith(int provinceId, final AddressReceiver<City> addressReceiver) {
        final List<City> list = new ArrayList<City>();
        // The picked province id becomes the pid, so the server returns that province's cities.
        OkGo.post(Api.getCityArea)
                .params("pid", provinceId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        try {
                            Gson gson = new Gson();
                            MineModel.CityList bean = gson.fromJson(body, MineModel.CityList.class);
                            if ("y".equals(bean.getStatus())) {
                                for (int i = 0; i < bean.getList().size(); i++) {
                                    City city = new City();
                                    city.id = Integer.parseInt(bean.getList().get(i).getCid());
                                    city.name = bean.getList().get(i).getName();
                                    list.add(city);
                                }
                                addressReceiver.send(list);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    @Override
    public void provideCountiesWith(int cityId, final AddressReceiver<County> addressReceiver) {
        final List<County> list = new ArrayList<County>();
        // Same request shape as the city level; the picked city id is the pid and the children
        // become counties.
        OkGo.post(Api.getCityArea)
                .params("pid", cityId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        try {
                            Gson gson = new Gson();
                            MineModel.CityList bean = gson.fromJson(body, MineModel.CityList.class);
                            if ("y".equals(bean.getStatus())) {
                                for (int i = 0; i < bean.getList().size(); i++) {
                                    County county = new County();
                                    county.id = Integer.parseInt(bean.getList().get(i).getCid());
                                    county.name = bean.getList().get(i).getName();
                                    list.add(county);
                                }
                                addressReceiver.send(list);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    @Override
    public void provideStreetsWith(int countyId, AddressReceiver<Street> addressReceiver) {
        // Streets are never requested; null is sent right away.
        addressReceiver.send(null);
    }
}
