package com.obraren.tool.base.live;

import androidx.lifecycle.MutableLiveData;

/**
 * A value that pages observe; view models set it.
 */
public class Live<T> extends MutableLiveData<T> {
}
