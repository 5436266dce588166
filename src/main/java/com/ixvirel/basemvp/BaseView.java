package com.ixvirel.basemvp;

import com.ixvirel.http.exception.ApiException;

/**
 * What a presenter may ask of its screen; BaseActivity/BaseFragment and BaseMvpActivity/
 * BaseMvpFragment supply these methods.
 */
public interface BaseView {

    void showLoading();

    void hideLoading();

    void showMessage(String message);

    void showErrorMessage(String message);

    void showWarningMessage(String message);

    void showSuccessMessage(String message);

    /**
     * A failed request, by its code (1000-1005, see BaseMvpActivity.requestException).
     */
    void requestException(ApiException e);
}
