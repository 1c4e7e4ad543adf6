package com.xm.ark.adcore.ad.loader;

import android.content.Context;

import com.xm.ark.adcore.ad.data.PositionConfigBean;
import com.xm.ark.adcore.ad.loader.config.AdConfigManager;
import com.xm.ark.adcore.ad.loader.config.GlobalConfigBean;
import com.xm.ark.adcore.ad.source.AdSource;
import com.xm.ark.adcore.ad.source.PlatformAdSource;
import com.xm.ark.adcore.core.AdSourceManager;
import com.xm.ark.adcore.core.AdWorker;
import com.xm.ark.adcore.core.AdWorkerParams;
import com.xm.ark.adcore.core.IAdListener;
import com.xm.ark.adcore.core.IAdListener2;
import com.xm.ark.base.common.ad.SceneAdRequest;
import com.xm.ark.base.utils.SceneUtil;
import com.obraren.step_obraren.ConfigDecoder;

import java.util.ArrayList;

import unnamed.AdStatisticsReporter;
import unnamed.ExternalLoaderFactory;

/**
 * ad加载分级的调度器
 */
public class StratifyGroupFactory {

    /**
     * 分层请求逻辑
     * 1.构造分组请求的结构
     * 2.初始化每层请求的广告
     *
     * @param p
     * @return 返回组的第一层
     */
    public static AdLoaderStratifyGroup buildWaterfall(WaterfallParams p) {
        String sessionId = p.sessionId;
        boolean preLoad = p.preLoad;
        Context context = p.context;
        PositionConfigBean positionConfig = p.positionConfig;
        AdWorker adWorker = p.adWorker;
        long requestTimeCost = p.requestTimeCost;
        SceneAdRequest sceneAdRequest = p.sceneAdRequest;
        String productId = adWorker.getAdProductId();
        IAdListener2 adListener2 = adWorker.getAdListener();
        AdWorkerParams adWorkerParams = adWorker.getWorkerParams();
        int requestSeqId=SceneUtil.newRandomIdInt();
        String startMessage = ConfigDecoder.decode("") + productId + ConfigDecoder.decode("")+requestSeqId;

        int adPositionType = positionConfig.getAdPositionType();
        GlobalConfigBean.PositionGlobalConfig globalConfig = AdConfigManager.getInstance().getPositionGlobalConfig(adPositionType);
        int cacheExpireTimeMinute = globalConfig.cacheExpireTime;
        int loadTimeOutInSec = globalConfig.loadTimeOut;//单层超时时长

        //广告分层数据结构
        LoaderGroup bestGroup = null; //预加载竞价分组
        StratifyLoaderGroup waterfallGroup = null; //非预加载竞价分组

        //保存首个分组，通过首个分组一次性加载，可以形成完整的流程
        AdLoaderGroup firstGroup = null;

        //竞价层级过滤
        ArrayList<PositionConfigBean.PositionConfigItem> bidConfigs = positionConfig.getBidConfigs();
        //非竞价层级过滤
        ArrayList<PositionConfigBean.PositionConfigItem> adConfigs = positionConfig.getAdConfig();
        for (PositionConfigBean.PositionConfigItem item : bidConfigs) {
            AdLoader loader = buildLoader(sessionId, context, item, adListener2, adWorkerParams, sceneAdRequest, requestTimeCost, productId, adWorker, cacheExpireTimeMinute);
            if (loader == null) {
                String adPlatform = item.getAdPlatform();
                String unsupportedMessage = ConfigDecoder.decode("") + adPlatform;
                String unsupportedDetail = adPlatform + ConfigDecoder.decode("");
                continue;
            }
            ConfigDecoder.decode("");
            ConfigDecoder.decode("");
            ConfigDecoder.decode("");
            ConfigDecoder.decode("");
            ConfigDecoder.decode("");
            item.getAdId();

            BidFilter bidFilter = new BidFilter();
            if (bidFilter.isBlockedByRule(item)) {
                //统计
                AdStatisticsReporter.reportFilterReason(loader.getStatisticsAdBean(), 1);
                ConfigDecoder.decode("");
                ConfigDecoder.decode("");
                ConfigDecoder.decode("");
                ConfigDecoder.decode("");
                continue;
            }
            if (bidFilter.isBlockedByPlatform(item)) {
                //统计
                AdStatisticsReporter.reportFilterReason(loader.getStatisticsAdBean(), 2);
                ConfigDecoder.decode("");
                ConfigDecoder.decode("");
                ConfigDecoder.decode("");
                ConfigDecoder.decode("");
                continue;
            }
            if (bidFilter.isBlockedByStrategy(item)) {
                //统计
                AdStatisticsReporter.reportFilterReason(loader.getStatisticsAdBean(), 3);
                ConfigDecoder.decode("");
                ConfigDecoder.decode("");
                ConfigDecoder.decode("");
                ConfigDecoder.decode("");
                continue;
            }
            ConfigDecoder.decode("");
            ConfigDecoder.decode("");
            ConfigDecoder.decode("");
            ConfigDecoder.decode("");

            loader.setLimitConfig(positionConfig);
            //竞价分组：需要判断是否支持竞价
            if (loader.isSupportCalculateECPM()) {
                GroupParams params = new GroupParams();
                params.setAdWorker(adWorker);
                params.setPriority(0);
                params.setAdProductId(productId);
                params.setAdListener(adListener2);
                params.setContext(context);
                params.setAdWorkerParams(adWorkerParams);
                params.setStgId(positionConfig.getStgId());
                params.setAdPositionType(adPositionType);
                params.setSessionId(sessionId);
                if (preLoad) {
                    if (loader.isSupportPreLoad()) {
                        if (bestGroup == null) {
                            bestGroup = new StratifyBestGroup(params);
                            bestGroup.setLoadTimeOut(loadTimeOutInSec);
                        }
                        bestGroup.addLoader(loader);
                        loader.getStatisticsAdBean().setStratifyBestWaiting(bestGroup.getStratifyBestWaiting());
                    } else {
                        AdStatisticsReporter.reportLoaderError(loader.getStatisticsAdBean(), 508, ConfigDecoder.decode(""));
                        String preLoadMessage = ConfigDecoder.decode("") + item.getAdPlatform();
                    }
                } else {
                    if (waterfallGroup == null) {
                        waterfallGroup = new StratifyLoaderGroup(params);
                        waterfallGroup.setLoadTimeOut(loadTimeOutInSec);//添加超时时长
                    }
                    waterfallGroup.addLoader(loader);
                    loader.getStatisticsAdBean().setStratifyBestWaiting(waterfallGroup.getStratifyBestWaiting());
                }
            }
        }

        int priority = -1;
        String targetCSJPrimeId = null;
        AdLoaderGroup currentGroup = null;
        for (PositionConfigBean.PositionConfigItem item : adConfigs) {
            Double thirdEcpm = item.getThirdEcpm();
            if (adWorker.isCachePlacementHit() && adWorker.getCacheEcpm() != null && thirdEcpm != null && adWorker.getCacheEcpm() >= thirdEcpm) {
                // 命中缓存且缓存的ecpm不低于该配置时，跳过该配置
            } else {
                AdLoader loader = buildLoader(sessionId, context, item, adListener2, adWorkerParams, sceneAdRequest, requestTimeCost, productId, adWorker, cacheExpireTimeMinute);
                if (loader == null) {
                    String unsupportedMessage = ConfigDecoder.decode("") + item.getAdPlatform();
                    continue;
                }

                if (preLoad) {
                    if (!loader.isSupportPreLoad()) {
                        AdStatisticsReporter.reportLoaderError(loader.getStatisticsAdBean(), 508, ConfigDecoder.decode(""));
                        String preLoadMessage = ConfigDecoder.decode("") + item.getAdPlatform();
                        continue;
                    }
                }

                ConfigDecoder.decode("");
                ConfigDecoder.decode("");
                ConfigDecoder.decode("");
                ConfigDecoder.decode("");
                ConfigDecoder.decode("");
                item.getAdId();

                BidFilter bidFilter = new BidFilter();
                if (bidFilter.isBlockedByRule(item)) {
                    AdStatisticsReporter.reportFilterReason(loader.getStatisticsAdBean(), 1);
                    ConfigDecoder.decode("");
                    ConfigDecoder.decode("");
                    ConfigDecoder.decode("");
                    ConfigDecoder.decode("");
                    continue;
                }
                if (bidFilter.isBlockedByPlatform(item)) {
                    AdStatisticsReporter.reportFilterReason(loader.getStatisticsAdBean(), 2);
                    ConfigDecoder.decode("");
                    ConfigDecoder.decode("");
                    ConfigDecoder.decode("");
                    ConfigDecoder.decode("");
                    continue;
                }
                if (bidFilter.isBlockedByStrategy(item)) {
                    AdStatisticsReporter.reportFilterReason(loader.getStatisticsAdBean(), 3);
                    ConfigDecoder.decode("");
                    ConfigDecoder.decode("");
                    ConfigDecoder.decode("");
                    ConfigDecoder.decode("");
                    continue;
                }
                loader.setNeedRecordShowCount(false);
                ConfigDecoder.decode("");
                ConfigDecoder.decode("");
                String recordShowCountKey = item.getRecordShowCountKey();
                if (recordShowCountKey == null) {
                    ConfigDecoder.decode("");
                    ConfigDecoder.decode("");
                } else {
                    ConfigDecoder.decode("");
                    String showCountKeyMessage = ConfigDecoder.decode("") + recordShowCountKey;

                    int finalLimitEcpm = positionConfig.getEcpmLimit();
                    ConfigDecoder.decode("");
                    String limitEcpmMessage = ConfigDecoder.decode("") + finalLimitEcpm;

                    if (finalLimitEcpm == Integer.MAX_VALUE){
                        ConfigDecoder.decode("");
                        ConfigDecoder.decode("");
                    }else {
                        ConfigDecoder.decode("");
                        ConfigDecoder.decode("");
                        ConfigDecoder.decode("");
                        String thirdEcpmMessage = ConfigDecoder.decode("") + thirdEcpm;
                        if (thirdEcpm != null){
                            if(thirdEcpm >= finalLimitEcpm) { // ecpm达到限制时，按展示次数判断是否使用
                                ConfigDecoder.decode("");
                                ConfigDecoder.decode("");
                                int finalMaxShowCount = item.getMaxShowCount();
                                ConfigDecoder.decode("");
                                String maxShowCountMessage = ConfigDecoder.decode("") + finalMaxShowCount;
                                int showCountIndeed = ShowCountStore.getInstance().getShowCount(recordShowCountKey);
                                ConfigDecoder.decode("");
                                String showCountMessage = ConfigDecoder.decode("") + showCountIndeed;
                                loader.setNeedRecordShowCount(true);

                                if (showCountIndeed >= finalMaxShowCount){
                                    //这里触发了阈值控制，需要记录
                                    AdStatisticsReporter.reportFilterReason(loader.getStatisticsAdBean(), 4);
                                    ConfigDecoder.decode("");
                                    ConfigDecoder.decode("");
                                    ConfigDecoder.decode("");
                                    ConfigDecoder.decode("");
                                    ConfigDecoder.decode("");
                                    ConfigDecoder.decode("");
                                    ConfigDecoder.decode("");
                                    ConfigDecoder.decode("");
                                    continue;
                                }
                            }else {
                                ConfigDecoder.decode("");
                                ConfigDecoder.decode("");
                                ConfigDecoder.decode("");
                                ConfigDecoder.decode("");
                            }
                        }else {
                            ConfigDecoder.decode("");
                            ConfigDecoder.decode("");
                        }
                    }
                }

                ConfigDecoder.decode("");
                ConfigDecoder.decode("");
                ConfigDecoder.decode("");
                ConfigDecoder.decode("");
                ConfigDecoder.decode("");
                ConfigDecoder.decode("");
                if (ConfigDecoder.decode("").equals(item.getAdPlatform())) {
                    if (targetCSJPrimeId == null) {
                        targetCSJPrimeId = item.getAdId();
                        String primeIdMessage = ConfigDecoder.decode("") + productId + ConfigDecoder.decode("")+requestSeqId+ConfigDecoder.decode("") + targetCSJPrimeId;
                    }
                    loader.targetCSJPrimeId = targetCSJPrimeId;
                    loader.randomCsjSeqId=requestSeqId;
                }
                loader.setLimitConfig(positionConfig);
                int loaderPriority = item.getPriorityS();
                if (priority != loaderPriority) {
                    GroupParams params = new GroupParams();
                    params.setAdWorker(adWorker);
                    params.setPriority(loaderPriority);
                    params.setAdProductId(productId);
                    params.setAdListener(adListener2);
                    params.setContext(context);
                    params.setAdWorkerParams(adWorkerParams);
                    params.setStgId(positionConfig.getStgId());
                    params.setSessionId(sessionId);
                    params.setAdPositionType(adPositionType);


                    if (preLoad) {
                        AdLoaderGroup newGroup = new PreLoadLoaderGroup(params);

                        //添加对于链接的分组
                        if (bestGroup != null) {
                            newGroup.setBidGroup(bestGroup);
                        }

                        //添加超时时长
                        newGroup.setLoadTimeOut(loadTimeOutInSec);

                        if (currentGroup == null) {
                            firstGroup = newGroup;
                        } else {
                            currentGroup.setNextGroup(newGroup);
                        }
                        newGroup.addLoader(loader);

                        loader.getStatisticsAdBean().setStratifyBestWaiting(newGroup.getStratifyBestWaiting());
                        priority = loaderPriority;
                        currentGroup = newGroup;
                    } else {
                        AdLoaderGroup newGroup = new PriorityLoaderGroup(params);
                        //添加对于链接的分组
                        if (waterfallGroup != null) {
                            newGroup.setBidGroup(waterfallGroup);
                        }

                        //添加超时时长
                        newGroup.setLoadTimeOut(loadTimeOutInSec);

                        if (currentGroup == null) {
                            firstGroup = newGroup;
                        } else {
                            currentGroup.setNextGroup(newGroup);
                        }
                        newGroup.addLoader(loader);

                        loader.getStatisticsAdBean().setStratifyBestWaiting(newGroup.getStratifyBestWaiting());
                        priority = loaderPriority;
                        currentGroup = newGroup;
                    }
                } else {
                    currentGroup.addLoader(loader);

                    loader.getStatisticsAdBean().setStratifyBestWaiting(currentGroup.getStratifyBestWaiting());
                }
            }
        }

        propagateTargetIds(waterfallGroup, bestGroup, targetCSJPrimeId,requestSeqId, productId);

        if (preLoad) {
            if (bestGroup != null) {
                if (firstGroup != null) {
                    bestGroup.setNormalGroup(firstGroup);
                    return bestGroup;
                }
                return bestGroup;
            }
        } else {
            if (waterfallGroup != null) {
                if (firstGroup != null) {
                    waterfallGroup.setNormalGroup(firstGroup);
                    return waterfallGroup;
                }
                return waterfallGroup;
            }
        }
        return firstGroup;
    }

    public static final class WaterfallParams {
        public Context context;
        public PositionConfigBean positionConfig;
        public AdWorker adWorker;
        public SceneAdRequest sceneAdRequest;
        public boolean preLoad;
        public long requestTimeCost;
        public String sessionId;
    }

    private static AdLoader buildLoader(String sessionId, Context context, PositionConfigBean.PositionConfigItem item, IAdListener2 adListener2, AdWorkerParams adWorkerParams, SceneAdRequest sceneAdRequest, long requestTimeCost, String productId, AdWorker adWorker, int cacheExpireTimeMinute) {
        String platName = item.getAdPlatform();
        AdSource source = AdSourceManager.getInstance().getAdSource(platName);
        if (source == null) {
            String unsupportedMessage = ConfigDecoder.decode("") + platName;
            AdLoader loader = new UnsupportedAdLoader(context, new PlatformAdSource(platName), item, adListener2, adWorkerParams, productId);
            AdStatisticsReporter.reportLoaderError(loader.getStatisticsAdBean(), 501, ConfigDecoder.decode(""));
            return null;
        }
        AdLoader loader = createLoader(context, source, item, adListener2, adWorkerParams, productId);
        loader.setSceneAdRequest(sceneAdRequest);
        loader.setRequestConfigTimeCost(requestTimeCost);
        loader.setTargetWorker(adWorker, sessionId);
        loader.setSessionId(sessionId);
        loader.setCacheExpireTime(cacheExpireTimeMinute);
        loader.getStatisticsAdBean().setSessionId(sessionId);
        if (loader instanceof UnsupportedAdLoader) {
            AdStatisticsReporter.reportLoaderError(loader.getStatisticsAdBean(), 502, ConfigDecoder.decode(""));
            return null;
        }
        return loader;
    }

    private static final class BidFilter {

        public boolean isBlockedByRule(PositionConfigBean.PositionConfigItem item) {
            ConfigDecoder.decode("");
            ConfigDecoder.decode("");
            if (item.getAdPlatform().equals(ConfigDecoder.decode(""))) {
                ConfigDecoder.decode("");
                ConfigDecoder.decode("");
            }
            return false;
        }

        public boolean isBlockedByPlatform(PositionConfigBean.PositionConfigItem item) {
            ConfigDecoder.decode("");
            ConfigDecoder.decode("");
            String adPlatform = item.getAdPlatform();
            item.getAdPositionType();
            if (adPlatform.equals(ConfigDecoder.decode(""))) {
                ConfigDecoder.decode("");
                ConfigDecoder.decode("");
            }
            return false;
        }

        public boolean isBlockedByStrategy(PositionConfigBean.PositionConfigItem item) {
            return false;
        }
    }

    public static AdLoader createLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem item, IAdListener adListener, AdWorkerParams adWorkerParams, String productId) {
        AdLoader loader = ExternalLoaderFactory.createLoader(context, source, item, adListener, adWorkerParams, productId);
        if (loader != null) {
            return loader;
        }
        loader = AdComponentLoaderFactory.createLoader(context, source, item, adListener, adWorkerParams, productId);
        if (loader != null) {
            return loader;
        }
        return new UnsupportedAdLoader(context, source, item, adListener, adWorkerParams, productId);
    }

    /**
     * 将目标首选广告位 id 与请求序号同步到竞价分组的加载器链上
     */

    private static void propagateTargetIds(StratifyLoaderGroup waterfallGroup,
                                           LoaderGroup bestGroup,
                                           String targetCSJPrimeId,int randomCsjSeqId,String productId) {
        String propagateMessage = ConfigDecoder.decode("") + productId + ConfigDecoder.decode("")+randomCsjSeqId+ConfigDecoder.decode("") + targetCSJPrimeId;
        AdLoader loader = waterfallGroup != null
                ? waterfallGroup.firstLoader
                : (bestGroup != null ? bestGroup.firstLoader : null);

        while (loader != null) {
            String sourceType = loader.getSource() != null ? loader.getSource().getSourceType() : null;
            if (ConfigDecoder.decode("").equals(sourceType)) {
                loader.targetCSJPrimeId = targetCSJPrimeId;
                loader.randomCsjSeqId=randomCsjSeqId;
            }
            loader = loader.getNextLoader();
        }
    }
}
