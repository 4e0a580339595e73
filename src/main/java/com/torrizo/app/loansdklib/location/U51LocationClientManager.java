/*
 * Keeps one shared location manager that registers itself as the listener of a U51LocationClient
 * and passes start, stop and request calls on to that client. Each result it receives has its city
 * name normalized. When the city is not empty, the result is cached and copied into the static
 * CommonParams fields and into CommonPrefs. Every result is then fanned out to registered
 * listeners. Listeners are held through weak references keyed by their hashCode, and entries whose
 * referent has been collected are pruned during notification. getInstance must come first, and
 * init may swap in a client when the SDK supplied none at construction.
 */
package com.torrizo.app.loansdklib.location;

import android.text.TextUtils;

import com.torrizo.app.loansdklib.U51LoanLocation;
import com.torrizo.app.loansdklib.CommonParams;
import com.torrizo.app.loansdklib.util.CommonPrefs;

import java.lang.ref.WeakReference;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * 定位功能，统一回调和解析逻辑，使用单例来维护
 *
 */
public class U51LocationClientManager implements U51LocationResultListener {

    /**
     * 单例模式
     */
    private static U51LocationClientManager instance;

    /**
     * 定位客户端
     */
    private U51LocationClient u51LocationClient;

    /**
     * 获取经纬度监听器
     */
    private Hashtable<Integer, WeakReference<U51LocationResultListener>> locationResultListenerHashtable;

    /**
     * Holds the last result whose city was non-empty. It is null until such a result arrives, and
     * later results with an empty city leave it unchanged.
     */
    private U51LocationData cachedLocationData;

    public U51LocationData getCachedLocationData() {
        return cachedLocationData;
    }

    /**
     * 构造方法
     */
    private U51LocationClientManager() {

        // init hashtable
        locationResultListenerHashtable = new Hashtable<>();

        // The SDK may not have a client yet, so this can be null. In that case start, stop and
        // requestLocation do nothing until init supplies one.
        u51LocationClient = U51LoanLocation.getU51LocationClientInstance();
        if (u51LocationClient != null) {
            u51LocationClient.registerLocationListener(this);
        }

    }

    /**
     * 注册一个地理位置监听器
     */
    public void registerListener(U51LocationResultListener listener) {
        // Keyed by hashCode, so registering a listener whose hash equals an existing key replaces
        // that entry. Because only a weak reference is kept, the caller must hold the listener
        // strongly for it to keep receiving results.
        if (listener != null) {
            // put to hashtable
            locationResultListenerHashtable.put(listener.hashCode(), new WeakReference<>(listener));
        }
    }

    /**
     * 取消监听
     */
    public void removeListener(U51LocationResultListener listener) {
        if (listener != null) {

            // get hash code
            int hashCode = listener.hashCode();

            // remove from hashtable
            if (locationResultListenerHashtable.containsKey(hashCode)) {
                // Removal is by hash code, so it drops whichever listener is stored under that
                // key.
                locationResultListenerHashtable.remove(hashCode);
            }

        }
    }

    /**
     * 初始化 LocationClient
     */
    public void init(U51LocationClient u51LocationClient) {
        // A null client is ignored, and the current client stays in place.
        if (u51LocationClient != null) {
            this.u51LocationClient = u51LocationClient;
            this.u51LocationClient.registerLocationListener(this);
        }
    }

    public void removeAllListener() {
        this.locationResultListenerHashtable.clear();
    }

    public void start() {
        if (u51LocationClient != null) {
            u51LocationClient.start();
        }
    }

    public void stop() {
        if (u51LocationClient != null) {
            u51LocationClient.stop();
        }
    }

    public void requestLocation() {
        if (u51LocationClient != null) {
            u51LocationClient.requestLocation();
        }
    }

    /**
     * 通知变化
     */
    private void notifyLocationChanged(U51LocationData u51LocationData) {
        // The loop uses an explicit iterator so that dead weak references can be removed mid-loop
        // through iterator.remove without breaking the iteration.
        if (!locationResultListenerHashtable.isEmpty()) {

            // loop
            Iterator<Map.Entry<Integer, WeakReference<U51LocationResultListener>>> iterator = locationResultListenerHashtable
                    .entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<Integer, WeakReference<U51LocationResultListener>> entry = iterator.next();
                WeakReference<U51LocationResultListener> listenerWeakReference = entry.getValue();
                if (listenerWeakReference != null && listenerWeakReference.get() != null) {
                    U51LocationResultListener listener = listenerWeakReference.get();
                    // send to listener
                    listener.onReceiveLocation(u51LocationData);
                } else {
                    // 无效引用，在HashTable中清除引用
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Created lazily on first call, and the constructor registers with the SDK client at that
     * moment.
     */
    public static U51LocationClientManager getInstance() {
        if (instance == null) {
            synchronized (U51LocationClientManager.class) {
                if (instance == null) {
                    instance = new U51LocationClientManager();
                }
            }
        }

        return instance;
    }

    @Override
    public void onReceiveLocation(U51LocationData locData) {

        // A null result skips caching but is still passed to listeners below.
        if (null != locData) {

            final String cityName = locData.getCity();

            // 只有城市名不为空才更新缓存和本地保存的位置
            if (!TextUtils.isEmpty(cityName)) {
                // 对城市名字去掉末尾的“市”，比如北京市，变成北京
                locData.setCity(LocationUtils.processCityName(cityName));

                this.cachedLocationData = locData;

                // These static fields are overwritten only here, so they always hold the last
                // result that had a city.
                CommonParams.city = locData.getCity();
                CommonParams.latitude = locData.getLatitude();
                CommonParams.longitude = locData.getLongitude();

                CommonPrefs.setLastLocationCity(CommonParams.appContext, locData.getCity());
                // The double latitude and longitude are narrowed to float. Near 116 degrees a
                // float step is about 0.0000076, so the stored value can differ slightly from the
                // double.
                CommonPrefs.setLastLocationLat(CommonParams.appContext, ((float) locData.getLatitude()));
                CommonPrefs.setLastLocationLon(CommonParams.appContext, ((float) locData.getLongitude()));
            }

        }

        // Runs for null and empty-city results too, so listeners must handle them.
        notifyLocationChanged(locData);

    }
}
