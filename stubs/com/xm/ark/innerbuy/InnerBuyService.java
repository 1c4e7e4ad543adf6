package com.xm.ark.innerbuy;

import com.xm.ark.base.services.IInnerBuyService;

/**
 * Stand-in for the inner-buy (billing) module, an outside payment service. Nothing is ever paid
 * here: every product answers unpaid.
 */
public class InnerBuyService implements IInnerBuyService {

    @Override
    public boolean isPaid(String productId) {
        return false;
    }
}
