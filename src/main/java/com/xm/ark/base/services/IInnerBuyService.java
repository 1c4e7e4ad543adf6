package com.xm.ark.base.services;

import com.xm.ark.base.services.function.FunctionInnerBuy;

/**
 * 内购模块的服务
 */
public interface IInnerBuyService extends FunctionInnerBuy {

    /**
     * 没有内购模块时使用
     */
    class EmptyService implements IInnerBuyService {
    }
}
