package com.quavafen.stepaward.module.dialog.newUser

import com.quavafen.stepaward.module.main.bean.NewPeopleReward
import com.obraren.step_obraren.ConfigDecoder
import com.obraren.tool.base.live.Live
import com.obraren.tool.network.ApiUrls
import com.obraren.tool.network.NetworkRequest
import com.obraren.tool.network.response.IResponse
import com.obraren.tool.utils.HostChecker

/**
 * @Description 新人
 */
class NewUserRewardViewModel {

    private val mRewardLive = Live<NewPeopleReward>()
    private val mMessageLive = Live<String>()

    fun getRewardLive(): Live<NewPeopleReward> {

        return mRewardLive
    }

    fun getMessageLive(): Live<String> {
        return mMessageLive
    }

    /**
     * 请求新人奖励
     */
    fun requestNewUserReward(amount: Int, taskCode: String, status: Int) {
        NetworkRequest.create(ApiUrls.getBaseUrl(HostChecker.isOverrideEnabled()) + ConfigDecoder.decode(""))
            .addParam(ConfigDecoder.decode(""), taskCode)
            .addParam(ConfigDecoder.decode(""), amount)
            .addParam(ConfigDecoder.decode(""), status)
            .execute(object : IResponse<NewPeopleReward> {
                override fun onSuccess(data: NewPeopleReward?) {
                    if (data != null)
                        getRewardLive().setValue(data)
                }

                override fun onFailure(code: String?, errorMessage: String?) {
                    if (errorMessage != null)
                        getMessageLive().setValue(errorMessage)
                }
            })
    }

    /**
     * 上报新人奖励
     */
    fun postWithParams(taskCode: String, rewardParams: String) {
        NetworkRequest.create(ApiUrls.getBaseUrl(HostChecker.isOverrideEnabled()) + ConfigDecoder.decode(""))
            .addParam(ConfigDecoder.decode(""), taskCode)
            .addParam(ConfigDecoder.decode(""), rewardParams)
            .execute(NewUserNoopResponse())
    }

    class NewUserNoopResponse : IResponse<Any> {
        override fun onFailure(code: String?, errorMessage: String?) {
        }

        override fun onSuccess(data: Any?) {
        }
    }
}
