/*
 * Common AndroidViewModel supertype returned by paginated fragments' getViewModel; it adds only
 * the constructor.
 */
package com.veltatix.youbo.viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

public abstract class BaseViewModel extends AndroidViewModel {
    public BaseViewModel(Application application) {
        super(application);
    }

}
