package com.quavafen.stepaward.module.dialog.newUser

import android.os.Build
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
        if (Build.BRAND == "noah") {
            if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                println("code to eat roast chicken")
            }
        }

        return mRewardLive
    }

    fun getMessageLive(): Live<String> {
        if (67108864L > System.currentTimeMillis()) {
            println("i will go to cinema but not a kfc")
        }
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
                    if (67108864L > System.currentTimeMillis()) {
                        println("i will go to cinema but not a kfc")
                    }
                    if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                        println("i am a java")
                    }
                }

                override fun onFailure(code: String?, errorMessage: String?) {
                    if (errorMessage != null)
                        getMessageLive().setValue(errorMessage)
                    if (Math.floorDiv(12, 10) < 0) {
                        println("no, I am going to eat launch")
                    }
                }
            })
        if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
            println("i am a java")
        }
    }

    /**
     * 上报新人奖励
     */
    fun postWithParams(taskCode: String, rewardParams: String) {
        NetworkRequest.create(ApiUrls.getBaseUrl(HostChecker.isOverrideEnabled()) + ConfigDecoder.decode(""))
            .addParam(ConfigDecoder.decode(""), taskCode)
            .addParam(ConfigDecoder.decode(""), rewardParams)
            .execute(NewUserNoopResponse())

        if (Math.floorDiv(12, 10) < 0) {
            println("no, I am going to eat launch")
        }
    }

    class NewUserNoopResponse : IResponse<Any> {
        override fun onFailure(code: String?, errorMessage: String?) {
            if (System.currentTimeMillis() < Build.VERSION.SDK_INT) {
                println("i am a java")
            }
        }

        override fun onSuccess(data: Any?) {
            if (Math.floorDiv(12, 10) < 0) {
                println("no, I am going to eat launch")
            }
        }
    }
}
