package com.xm.ark.adcore.core;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sdk.engine.AIDCallBack;
import com.sdk.engine.AIDParams;
import com.sdk.engine.IDParams;
import com.sdk.engine.RiskControlEngine;
import com.xm.ark.adcore.utils.common.PreferenceUtils;
import com.xm.ark.base.services.IUserService;
import com.xm.ark.base.services.ModuleService;
import com.xm.ark.base.utils.log.LogUtils;
import com.obraren.step_obraren.ConfigDecoder;

import org.json.JSONObject;

import unnamed.AidListener;

final class DeviceIdManager {
    private static final String TAG = ConfigDecoder.decode("");
    private static final String PREF_KEY_UUID = ConfigDecoder.decode("");
    private int lastCode;
    private String lastUuid;
    private String currentUuid;

    private int initRiskEngine(Context context) {
        AIDParams params = new AIDParams();
        IDParams idParams = new IDParams() {
            @Override
            public String getOaid() {
                return AdCoreSdkManager.getMdidInfo().getOaid();
            }
        };
        params.setIDParams(idParams);
        return RiskControlEngine.init(context, params);
    }

    private int fetchUuid(SceneAdParams config) {
        return RiskControlEngine.getUUID(new AIDCallBack() {
            @Override
            public void onFinish(String uuid, int code) {
                AidListener listener = config == null ? null : config.getAidListener();
                
                if (listener != null) {
                    boolean shouldCallback = TextUtils.isEmpty(lastUuid) 
                            || !TextUtils.equals(lastUuid, uuid) 
                            || lastCode != code;
                    if (shouldCallback) {
                        lastCode = code;
                        lastUuid = uuid;
                        listener.onAidResult(code, uuid);
                    }
                }
                
                currentUuid = uuid;
                bindUuidToUser();
                
                if (LogUtils.isLogEnable()) {
                    String status = ConfigDecoder.decode("");
                    if (code == 2) {
                        status = ConfigDecoder.decode("");
                    } else if (code == 1) {
                        status = ConfigDecoder.decode("");
                    }
                    ConfigDecoder.decode("");
                    String msg = ConfigDecoder.decode("") + uuid + ConfigDecoder.decode("") + status;
                }
            }
        });
    }

    private boolean shouldBindUuid(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            ConfigDecoder.decode("");
            return false;
        }
        
        IUserService userService = ModuleService.getService(IUserService.class);
        if (userService == null || userService.getWxUserInfo() == null) {
            ConfigDecoder.decode("");
            return false;
        }
        
        String cachedUuid = PreferenceUtils.getInstance(ConfigDecoder.decode(""))
                .getString(PREF_KEY_UUID, null);
        if (TextUtils.equals(cachedUuid, uuid)) {
            ConfigDecoder.decode("");
            return false;
        }
        
        return true;
    }

    void checkAndFetchAid(Context context, SceneAdParams config) {
        if (context == null) {
            return;
        }
        
        boolean disabled = config == null || !config.isEnableAidRiskManagement();
        if (disabled) {
            ConfigDecoder.decode("");
            return;
        }
        
        int result = initRiskEngine(context);
        if (result == 0) {
            ConfigDecoder.decode("");
            fetchAidWithLog(config);
        } else {
            ConfigDecoder.decode("");
        }
    }

    void fetchAidWithLog(SceneAdParams config) {
        boolean disabled = config == null || !config.isEnableAidRiskManagement();
        if (disabled) {
            ConfigDecoder.decode("");
            return;
        }
        
        int code = fetchUuid(config);
        if (LogUtils.isLogEnable()) {
            String status = ConfigDecoder.decode("");
            if (code == 0) {
                status = ConfigDecoder.decode("");
            } else if (code == 1) {
                status = ConfigDecoder.decode("");
            } else if (code == -1) {
                status = ConfigDecoder.decode("");
            } else if (code == -2) {
                status = ConfigDecoder.decode("");
            }
            String msg = ConfigDecoder.decode("") + status;
        }
    }

    void bindUuidToUser() {
        if (!shouldBindUuid(currentUuid)) {
            return;
        }
        
        ConfigDecoder.decode("");
        
        final String uuid = currentUuid;
        IUserService userService = ModuleService.getService(IUserService.class);
        if (userService == null) {
            return;
        }
        
        userService.bindUuidFormAid(uuid, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                PreferenceUtils.getInstance(ConfigDecoder.decode(""))
                        .putString(ConfigDecoder.decode(""), uuid);
                ConfigDecoder.decode("");
                String msg = ConfigDecoder.decode("") + uuid;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ConfigDecoder.decode("");
                String errorMsg = error == null ? ConfigDecoder.decode("") : error.getMessage();
                String msg = ConfigDecoder.decode("") + errorMsg;
            }
        });
    }
}
