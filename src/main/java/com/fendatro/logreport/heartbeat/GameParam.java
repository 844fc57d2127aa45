/*
 * Builds the map of app and device attributes that is handed to Reporter.setGameParam. The first
 * call fills a HashMap from static BaseInfo fields, fixed version values, values read through the
 * application held by the TaskMaker singleton, and DeviceUtil queries. Later calls return that
 * same map without rebuilding it.
 */
package com.fendatro.logreport.heartbeat;

import com.fendatro.reporter.DeviceUtil;
import com.fendatro.reporter.IGameParam;
import com.fendatro.reporter.TaskMaker;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.CommonUtils;

import java.util.HashMap;

public class GameParam implements IGameParam {
    /**
     * Null until the first getGameParams call, then holds the one map that every call returns.
     */
    private HashMap<String, String> gameParams;

    @Override
    public HashMap<String, String> getGameParams() {
        // Because the cached map is returned as is, changing values such as network type or free
        // disk space keep the reading taken on the first call.
        if (gameParams != null)
            return gameParams;
        gameParams = new HashMap<>();

        gameParams.put("appid", BaseInfo.gAppId);
        gameParams.put("app_key", BaseInfo.gAppKey);
        // The SDK version appears twice as the name "1.7.0" and once as the code 170, matching
        // each other.
        gameParams.put("kdVersion", "1.7.0");
        gameParams.put("sdkversion", "1.7.0");
        gameParams.put("sdkVersionCode", "170");
        gameParams.put("mtype", BaseInfo.gChannelId); // 渠道id

        // Agent and site ids come from the application TaskMaker holds at the moment of the first
        // call.
        gameParams.put("agent_id", CommonUtils.getAgentId(TaskMaker.getInstance().getApplication()));
        gameParams.put("placeid", CommonUtils.getSiteId(TaskMaker.getInstance().getApplication()));

        gameParams.put("os", DeviceUtil.getOs()); // 系统
        String appVersion = DeviceUtil.getAppVersionName();
        // The same version name is stored under both "version" and "appVersion".
        gameParams.put("version", appVersion); // 应用version
        gameParams.put("appVersion", appVersion);

        gameParams.put("appName", DeviceUtil.getAppName(TaskMaker.getInstance().getApplication()));
        gameParams.put("appVersionCode", DeviceUtil.getAppVersionCode());
        gameParams.put("devicebrand", DeviceUtil.getDeviceBrand());
        gameParams.put("model", DeviceUtil.getDeviceModel());
        gameParams.put("systemversion", DeviceUtil.getSystemVersion());
        gameParams.put("mnos", DeviceUtil.getNetworkType());

        gameParams.put("uuid", DeviceUtil.getUUID());
        gameParams.put("memory", DeviceUtil.getMemory());
        gameParams.put("cpu_name", DeviceUtil.getCpuHardWare());
        // The CPU count is converted to a string because the map holds only strings.
        gameParams.put("cpu_count", String.valueOf(DeviceUtil.getCpuCount()));
        gameParams.put("cpu_max_frequency", DeviceUtil.getCpuMaxFrequency());


        gameParams.put("disk_size", DeviceUtil.getDiskSize());
        gameParams.put("remain_disk_size", DeviceUtil.getRemainDiskSize());
        gameParams.put("resolution", DeviceUtil.getResolution());
        return gameParams;
    }
}
