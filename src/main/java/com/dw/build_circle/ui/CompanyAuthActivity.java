/*
 * Collects a company name, a contact phone and document photos, uploads each photo through the
 * presenter, and submits a company certification. A photo picked in the gallery comes back through
 * onActivityResult keyed by its request code. It is previewed and uploaded with a type number, and
 * uploadImageSuccess stores the returned URL in the matching field. On submit, a name equal to the
 * one loaded for re-certification goes straight to companyAuth. Any other name is first checked
 * with getComPanyName, and getCompanyName then offers association with an existing company or
 * continues certification, depending on isCommitComPany. When launched with isAgain, the earlier
 * rejected data is fetched and refills the form.
 */
package com.dw.build_circle.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dw.build_circle.R;
import com.dw.build_circle.api.FactoryInters;
import com.dw.build_circle.bean.AuthInfoBean;
import com.dw.build_circle.bean.CompanyNameBean;
import com.dw.build_circle.bean.RecertificationBean;
import com.dw.build_circle.presenter.AuthCollection;
import com.dw.build_circle.ui.mine.realname.AuthResultAty;
import com.loper7.base.utils.img.ImageLoad;
import com.loper7.base.widget.alertdialog.HAlertDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.ixvirel.basemvp.BaseMvpActivity;
import com.ixvirel.http.ServiceFactory;
import com.ixvirel.http.exception.ApiException;
import com.ixvirel.subscribers.RxSubscriber;
import com.ixvirel.transformer.DefaultTransformer;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 企业认证
 */
public class CompanyAuthActivity extends BaseMvpActivity<AuthCollection.AuthView, AuthCollection.AuthPresenter> implements AuthCollection.AuthView {
    /**
     * Preview images for the business license, the power of attorney and the legal-person ID card.
     * Each one is filled either by a fresh pick or by re-certification data.
     */
    private ImageView mImageBussniess;
    private ImageView mImageBussiness1_demo;
    private ImageView mImageCardCopyfile;
    private EditText mEditCompanyName, mEditCompanyMoble;
    private TextView mTvUpload;
    private TextView mTvCardCopy;
    private TextView mTvUpload1;
    /**
     * Server URLs of the uploaded documents; an empty string means not uploaded yet. Submit checks
     * this only for the license and the power of attorney, so the ID card URL may still be empty
     * when it is sent.
     */
    private String bussniessUrl = "";
    private String powerAttorneyUrl = "";
    private String idCardCopyPhotoUrl = "";
    private TextView mTvCommit;
    /**
     * Snapshot of the form taken on submit, reused when certification is sent later from
     * getCompanyName or relationCompany.
     */
    private String mCompanyName;
    private String mCompanyMoble;
    /**
     * True only while a submit waits on the name check. It is false when the check came from the
     * name field losing focus; in that case a not-found name does nothing, and an association
     * opens the result page instead of certifying.
     */
    private boolean isCommitComPany = false;

    /**
     * Runs on the main thread: message 1, sent by downScuess, shows the saved-to-album toast and
     * clears the loading indicator that was shown before the presenter saved the template.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Toast.makeText(CompanyAuthActivity.this.context, "已保存至相册", Toast.LENGTH_LONG).show();
                hideLoading();
            }
        }
    };

    /**
     * Read from the launching intent. mId is passed to companyAuth on every submit and stays empty
     * on a first certification.
     */
    private boolean isAgain;
    private String mId = "";

    /**
     * Company name from the rejected record. A submitted name equal to it skips the existence
     * check, and losing focus on it does not re-check; it stays empty on a first certification.
     */
    private String agninName = "";

    /**
     * Name passed in the Company extra, shown in the name field when it is not empty.
     */
    private String mPresetCompanyName = "";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_company_auth;
    }

    @Override
    public AuthCollection.AuthPresenter initPresenter() {
        return new AuthCollection.AuthPresenter();
    }

    @Override
    protected void initData() {
        isAgain = getIntent().getBooleanExtra("isAgain", false);
        if (getIntent().getStringExtra("Company") != null) {
            mPresetCompanyName = getIntent().getStringExtra("Company");
        }
        // Re-certification: fetch the earlier submission by id so the form starts filled in.
        if (isAgain) {
            mId = getIntent().getStringExtra("id");
            getCompanyErrorInfo(mId);
        }
    }

    @Override
    protected void initView() {
        mEditCompanyName = findViewById(R.id.edit_company_name);
        if (!TextUtils.isEmpty(mPresetCompanyName)) {
            mEditCompanyName.setText(mPresetCompanyName);
        }
        mEditCompanyMoble = findViewById(R.id.edit_company_moble);
        mTvUpload = findViewById(R.id.tv_upload);
        mTvCardCopy = findViewById(R.id.tv_id_card_copy_photo);
        mTvUpload1 = findViewById(R.id.tv_upload1);
        mImageBussniess = findViewById(R.id.image_bussniess);
        mImageBussiness1_demo = findViewById(R.id.image_bussniess1_demo);
        mImageCardCopyfile = findViewById(R.id.image_card_copyfile);
        mTvCommit = findViewById(R.id.tv_commit);


        // Template download: a loading indicator runs for a fixed 2000 ms, then storage write
        // permission is requested. Only when it is granted does the presenter save the template;
        // the second indicator is cleared only by the handler that downScuess triggers.
        findViewById(R.id.bt_append).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoading();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        hideLoading();
                        // 动态获取允许存储权限
                        RxPermissions rxPermissions = new RxPermissions(CompanyAuthActivity.this);
                        // requestEach emits one Permission per requested name, here exactly one. A
                        // denial is only logged and nothing is shown to the user.
                        rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {
                                Log.e("devlog", "权限状态 " + permission.name + "----" + permission.granted);
                                if (permission.granted) {
                                    showLoading();
                                    presenter.saveShouQuanShu(CompanyAuthActivity.this, System.currentTimeMillis());
                                }
                            }
                        });
                    }
                }, 2000);

            }
        });
    }

    @Override
    protected void initListener() {

        //失去焦点
        mEditCompanyName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String companyName = mEditCompanyName.getText().toString().trim();
                    if (!TextUtils.isEmpty(companyName)) {
                        if (!companyName.equals(agninName)) {
                            isCommitComPany = false;
                            presenter.getComPanyName(companyName);
                        }
                    }
                }
            }
        });

        //上传营业执照
        mTvUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request codes 103, 106 and 104 tell the three single-image picks apart in
                // onActivityResult. All three crop at 8:11 and compress, which is why the
                // compressed path is read there.
                PictureSelector.create(CompanyAuthActivity.this).openGallery(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.SINGLE)//是否单选
                        .previewImage(true)//是否可预览图片 true or false
                        .isCamera(true)//是否显示拍照按钮 true or false
                        .enableCrop(true)//是否裁剪 true or false
                        .withAspectRatio(8, 11)//裁剪比例
                        .showCropFrame(true)//是否显示裁剪矩形边框
                        .showCropGrid(true)//是否显示裁剪矩形网格
                        .compress(true)//是否压缩 true or false
                        .forResult(103);
            }
        });

        //上传授权委托书里的法人身份证
        mTvCardCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureSelector.create(CompanyAuthActivity.this).openGallery(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.SINGLE)//是否单选
                        .previewImage(true)//是否可预览图片 true or false
                        .isCamera(true)//是否显示拍照按钮 true or false
                        .enableCrop(true)//是否裁剪 true or false
                        .withAspectRatio(8, 11)//裁剪比例
                        .showCropFrame(true)//是否显示裁剪矩形边框
                        .showCropGrid(true)//是否显示裁剪矩形网格
                        .compress(true)//是否压缩 true or false
                        .forResult(106);
            }
        });

        //上传授权委托书
        mTvUpload1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureSelector.create(CompanyAuthActivity.this).openGallery(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.SINGLE)//是否单选
                        .previewImage(true)//是否可预览图片 true or false
                        .isCamera(true)//是否显示拍照按钮 true or false
                        .enableCrop(true)//是否裁剪 true or false
                        .withAspectRatio(8, 11)//裁剪比例
                        .showCropFrame(true)//是否显示裁剪矩形边框
                        .showCropGrid(true)//是否显示裁剪矩形网格
                        .compress(true)//是否压缩 true or false
                        .forResult(104);
            }
        });

        //提交认证
        mTvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Required in order: name, phone, license URL, power-of-attorney URL. The first
                // missing one shows a warning and stops; the ID card photo is optional.
                mCompanyName = mEditCompanyName.getText().toString().trim();
                mCompanyMoble = mEditCompanyMoble.getText().toString().trim();
                if (TextUtils.isEmpty(mCompanyName)) {
                    showWarningMessage("请填写公司名称");
                    return;
                }
                if (TextUtils.isEmpty(mCompanyMoble)) {
                    showWarningMessage("请填写联系电话");
                    return;
                }
                if (TextUtils.isEmpty(bussniessUrl)) {
                    showWarningMessage("请上传营业执照");
                    return;
                }
                if (TextUtils.isEmpty(powerAttorneyUrl)) {
                    showWarningMessage("请上传授权委托书");
                    return;
                }
                // Example: re-certifying with the name unchanged sends companyAuth with mId at
                // once. A new name goes through getComPanyName and continues in getCompanyName,
                // and so does any name on a first certification, because agninName is then empty.
                if (mCompanyName.equals(agninName)) {
                    presenter.companyAuth(mCompanyName, "", "", mCompanyMoble, "", idCardCopyPhotoUrl, bussniessUrl,
                            powerAttorneyUrl, "", mId);
                } else {
                    isCommitComPany = true;
                    presenter.getComPanyName(mCompanyName);
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored. Only the first selected item is used, which matches the
        // single-selection mode.
        if (resultCode == RESULT_OK && data != null) {
            // 图片选择结果回调，取压缩后的路径
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            File file = new File(selectList.get(0).getCompressPath());
            ArrayList<File> files = new ArrayList<>();
            files.add(file);
            // Each code previews the file and uploads it with the type that uploadImageSuccess
            // maps back to a field: 103 to 2 (license), 104 to 3 (power of attorney), 106 to 5 (ID
            // card).
            switch (requestCode) {
                case 103:
                    ImageLoad.loadRound(activity, mImageBussniess, file);
                    presenter.uploadImage(activity, files, 2);
                    break;
                case 104:
                    ImageLoad.loadRound(activity, mImageBussiness1_demo, file);
                    presenter.uploadImage(activity, files, 3);
                    break;
                case 106:
                    ImageLoad.load(activity, mImageCardCopyfile, file);
                    presenter.uploadImage(activity, files, 5);
                    break;
            }
        }
    }


    @Override
    public void checkIdCard(String result, int type) {

    }

    /**
     * Only the first returned URL is kept. If an upload never succeeds, its field stays empty and
     * submit still warns for the license or the power of attorney.
     */
    @Override
    public void uploadImageSuccess(List<String> url, int type) {
        switch (type) {
            case 2:
                bussniessUrl = url.get(0);
                break;
            case 3:
                powerAttorneyUrl = url.get(0);
                break;
            case 5:
                idCardCopyPhotoUrl = url.get(0);
                break;
        }
    }


    /**
     * Certification accepted: the result page opens and this screen closes, so pressing back does
     * not return to the form.
     */
    @Override
    public void companyAuth(String result) {
        showSuccessMessage(result);
        Intent intent = new Intent(CompanyAuthActivity.this, AuthResultAty.class);
        // A certification submit opens the company-create status; relationCompany passes the
        // affiliation status when only association was requested.
        intent.putExtra("status", AuthResultAty.INTENT_TYPE_COMPANY_CREATE);
        startActivity(intent);
        finish();
    }

    @Override
    public void getAuthInfo(AuthInfoBean authInfoBean) {

    }

    @Override
    public void personalAuth(String result) {

    }

    private String mCompanyId;

    /**
     * Receives the name-check result; a null bean or an empty id means no company with that name
     * exists yet.
     */
    @Override
    public void getCompanyName(CompanyNameBean checkCompanyName) {
        if (checkCompanyName != null) {
            mCompanyId = checkCompanyName.getId();
        } else {
            mCompanyId = "";
        }

        // An existing company is offered for association on both paths. Choosing the submit button
        // calls relationCompany with the id parsed as an int, and the cancel button sends nothing,
        // even on submit.
        if (!TextUtils.isEmpty(mCompanyId)) {
            new HAlertDialog.Builder(this)
                    .setTitle("温馨提示")
                    .setMessage("该企业已有主体账号，是否申请关联")
                    .setCancelButton("我再想想")
                    .setSubmitButton("申请关联", new HAlertDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(HAlertDialog dialog) {
                            presenter.relationCompany(Integer.parseInt(mCompanyId));
                        }
                    })
                    .build()
                    .show();
        } else {
            // Not found after focus loss means nothing to do. Not found after submit means
            // certification goes ahead with the stored snapshot.
            if (!isCommitComPany) {
                return;
            }
            presenter.companyAuth(mCompanyName, "", "", mCompanyMoble, "", idCardCopyPhotoUrl, bussniessUrl,
                    powerAttorneyUrl, "", mId);

        }
    }

    @Override
    public void relationCompany(String result) {
        showSuccessMessage(result);
        // After association, a focus-triggered path opens the result page with the affiliation
        // status and leaves this screen open. A submit-triggered path carries on with certification.
        if (!isCommitComPany) {
            Intent intent = new Intent(this, AuthResultAty.class);
            intent.putExtra("status", AuthResultAty.INTENT_TYPE_COMPANY_AFFILIATION);
            startActivity(intent);
        } else {
            presenter.companyAuth(mCompanyName, "", "", mCompanyMoble, "", idCardCopyPhotoUrl, bussniessUrl,
                    powerAttorneyUrl, "", mId);
        }
    }

    /**
     * 使用IO流将asset文件下的png图片保存到本地相册
     *
     * @param context
     * @param fileName 文件名
     */
    public void saveShouQuanShu(Context context, long fileName) {
        // Copies the asset weituoshu.png into DCIM. The name is a millisecond timestamp, so
        // repeated saves normally create new files. On any failure the user is told that nothing
        // was saved.
        AssetManager am = context.getAssets();
        // Builds the DCIM path from external storage and creates the folder when it is missing,
        // before writing the PNG into it.
        try {
            String externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_DCIM;
            File dcimDir = new File(externalStoragePath);
            if (!dcimDir.exists()) {
                dcimDir.mkdir();
            }
            File file = new File(dcimDir, fileName + ".png");
            // Removes a same-named file first so the copy starts from an empty file; with
            // timestamp names this only matters for two saves in the same millisecond.
            if (file.exists()) {//先删除文件
                file.delete();
            }
            InputStream is = am.open("weituoshu.png");
            FileOutputStream fos = new FileOutputStream(file);
            int len = 0;
            // Copies in 1024-byte chunks until read returns -1 at the end of the asset.
            byte[] buffer = new byte[1024];
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
            is.close();
            fos.close();
            // The media-scanner broadcast makes the new PNG show up in the gallery.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                    .fromFile(file)));
            Toast.makeText(context, "已保存至相册", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(context, "保存失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Hands the finish work to mHandler on the main thread. It is skipped while the activity is
     * finishing, so a closing screen shows no toast.
     */
    @Override
    public void downScuess() {
        if (!isFinishing()) {
            mHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Loads the rejected submission. Each non-empty document URL is previewed and stored as if
     * uploaded, so the user only replaces what changed, and the name becomes agninName so keeping
     * it skips the company check. Loading is cleared on success and on error, and a null bean
     * leaves the form unchanged.
     */
    public void getCompanyErrorInfo(String id) {
        showLoading();
        ServiceFactory.createService(FactoryInters.class)
                .getCompanyFailInfo(id).compose(DefaultTransformer.getInstance())
                .subscribe(new RxSubscriber<RecertificationBean>(this) {
                    @Override
                    public void onNext(RecertificationBean bean) {
                        hideLoading();
                        if (bean != null) {
                            Log.e("devlog", "data " + bean.getBusiness_license() +
                                    "-----------" + bean.getTel() + "-------------" + bean.getName());
                            if (!TextUtils.isEmpty(bean.getBusiness_license())) {
                                ImageLoad.loadRound(activity, mImageBussniess, bean.getBusiness_license());
                                bussniessUrl = bean.getBusiness_license();
                            }
                            if (!TextUtils.isEmpty(bean.getLegal_person_card())) {
                                ImageLoad.loadRound(activity, mImageCardCopyfile, bean.getLegal_person_card());
                                idCardCopyPhotoUrl = bean.getLegal_person_card();
                            }
                            if (!TextUtils.isEmpty(bean.getPower_attorney())) {
                                ImageLoad.loadRound(activity, mImageBussiness1_demo, bean.getPower_attorney());
                                powerAttorneyUrl = bean.getPower_attorney();
                            }
                            agninName = bean.getName();
                            mEditCompanyName.setText(bean.getName());
                            mEditCompanyMoble.setText(bean.getTel());
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        hideLoading();
                    }
                });
    }
}
