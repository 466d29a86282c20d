/*
 * Acts as the document repository module's single loader: loading the module sets up a background
 * job manager, registers a logout receiver and runs the module's initialization against the
 * wrapped application context. It also supplies the module's network helper and adds menu entries,
 * chosen from the user's module permissions, to the inherited menu list. Every helper reaches the
 * context through getAppContext, which throws until a context wrapper is present, and loadModule
 * runs the superclass load first.
 */
package com.valmeza.android.docrepo.application;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Keep;

import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.config.Configuration;
import com.path.android.jobqueue.log.CustomLogger;
import com.valmeza.android.account.managers.accountlaunchers.RflxLaunchers;
import com.valmeza.android.account.managers.presenters.AppModel;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.account.managers.validators.AppLevelPreferencesManager;
import com.valmeza.android.docrepo.R;
import com.valmeza.android.docrepo.manegers.DocumentRepositoryManager;
import com.valmeza.android.docrepo.models.DocModulePerm;
import com.valmeza.android.docrepo.network.DRNetworkHelper;
import com.valmeza.android.utils.activities.ImageDisplayActivity;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.modules.RflxModuleLoader;
import com.valmeza.android.utils.network.RSPNetworkAdapterHelper;
import com.valmeza.android.utils.string.StringUtils;
import com.valmeza.android.utils.stringcache.Restring;

import java.util.ArrayList;
import java.util.List;

@Keep
public final class DRContext extends RflxModuleLoader {

    private static DRContext ourInstance;
    private JobManager jobManager;

    private DRContext() {
    }

    /**
     * Created lazily on the first call; later calls return that same instance.
     */
    public static DRContext getInstance() {
        if (ourInstance == null)
            ourInstance = new DRContext();
        return ourInstance;
    }

    private void configureJobManager() {
        // Job logs go through the app logger under the JOBS tag, with each message built by
        // String.format from the text and its arguments; debug output is always reported as
        // enabled.
        Configuration.Builder builder = new Configuration.Builder(getAppContext());
        builder.customLogger(new CustomLogger() {
            private static final String TAG = "JOBS";

            @Override
            public boolean isDebugEnabled() {
                return true;
            }

            @Override
            public void d(String text, Object... args) {
                RflxLoggerUtil.INSTANCE.d(TAG, String.format(text, args));
            }

            @Override
            public void e(Throwable t, String text, Object... args) {
                RflxLoggerUtil.INSTANCE.e(TAG, String.format(text, args));
            }

            @Override
            public void e(String text, Object... args) {
                RflxLoggerUtil.INSTANCE.e(TAG, String.format(text, args));
            }
        });
        // Keeps at least one consumer and allows up to six; loadFactor 6 sets how many waiting
        // jobs each consumer takes before another consumer is started, and idle consumers stay
        // alive for a keep-alive time of 120.
        builder.minConsumerCount(1);
        builder.maxConsumerCount(6);
        builder.loadFactor(6);
        builder.consumerKeepAlive(120);

        Configuration config = builder.build();
        jobManager = new JobManager(getAppContext(), config);
    }

    @Override
    public void loadModule(Context context, Bundle bundle) {
        super.loadModule(context, bundle);
        // The job manager is built from getAppContext, which throws when no wrapped context
        // exists, so it is set up after the superclass load.
        configureJobManager();
        AppLevelPreferencesManager.Companion.getInstance().setValue("P100015", false);
        RflxLaunchers launchers = new RflxLaunchers(context);
        launchers.setLogoutPackage("com.valmeza.android.docrepo.login.DocLogoutReceiver");

        initialization(getAppContext(), 1024);
    }

    @Override
    public ArrayList<AppModel> addViewTypesList() {
        return null;
    }

    @Override
    public RSPNetworkAdapterHelper getNetworkAdapterHelper() {
        ImageDisplayActivity.Companion.setNetworkHelper(new DRNetworkHelper(getAppContext()));
        return new DRNetworkHelper(getAppContext());
    }

    @Keep
    public static Context getAppContext() {
        // Returns the application context behind the stored wrapper, wrapped again by Restring; if
        // the wrapper or its referent is null, a RuntimeException is thrown instead of returning
        // null.
        if (getInstance().getContextWrapper() != null && getInstance().getContextWrapper().get() != null)
            return Restring.wrapContext(getInstance().getContextWrapper().get().getApplicationContext());
        else
            throw new RuntimeException("App context not wrapped");
    }

    private ArrayList<AppModel> setModelList() {
        ArrayList<AppModel> modelList = new ArrayList<>();
        boolean isDocCatPermitted = false, isDocUploadPermitted = false;
        // Each module permission is matched case-insensitively on menu id or function id, and a
        // single match is enough to set a flag.
        List<DocModulePerm> moduleList = DocumentRepositoryManager.getInstance().getModuleList();
        for (DocModulePerm perm :
                moduleList) {
            if ("DOCSCATSETUP".equalsIgnoreCase(perm.getMenuId()) || "CATEGORY_SETUP".equalsIgnoreCase(perm.getFunctionId())) {
                isDocCatPermitted = true;
            }

            if ("VIEWDOCS".equalsIgnoreCase(perm.getMenuId()) || "VIEW_DOC".equalsIgnoreCase(perm.getFunctionId())) {
                isDocUploadPermitted = true;
            }
        }
        AppModel appModel = new AppModel(16, StringUtils.INSTANCE.decodedTitle(getAppContext().getString(R.string.CATEGORY_SETUP)), getAppContext().getString(R.string.mwconfig_CATEGORY_SETUP));
        appModel.setSubMenu(true);
        appModel.setApp(false);
        appModel.setEnableClick(true);
        appModel.setTextColor(getAppContext().getResources().getColor(R.color.black));

        AppModel appModel1 = new AppModel(28, StringUtils.INSTANCE.decodedTitle(getAppContext().getString(R.string.DOC_PIN)), getAppContext().getString(R.string.mwconfig_PINNED));
        appModel1.setSubMenu(true);
        appModel1.setApp(false);
        appModel1.setEnableClick(true);
        appModel1.setTextColor(getAppContext().getResources().getColor(R.color.black));

        AppModel appModel2 = new AppModel(27, StringUtils.INSTANCE.decodedTitle(getAppContext().getString(R.string.DOWNLOAD)), getAppContext().getString(R.string.mwconfig_DOWNLOAD));
        appModel2.setSubMenu(true);
        appModel2.setApp(false);
        appModel2.setEnableClick(true);
        appModel2.setTextColor(getAppContext().getResources().getColor(R.color.black));

        // One divider object is shared and added at most once, ahead of whichever entry comes
        // first. For example, with category and upload both permitted and URL 5888 present, the
        // list is divider, category, download; with only upload it is divider, download; with
        // neither it is empty.
        AppModel divider = new AppModel(0, "");
        divider.setDivider(true);
        if (isDocCatPermitted) {
            modelList.add(divider);
            modelList.add(appModel);
        }
        UrlUtils urlHolder = new UrlUtils(getAppContext());
        // The download entry needs both this URL check and the upload permission.
        if (urlHolder.isUrlExist(5888)){
            if (isDocUploadPermitted) {
                if (!isDocCatPermitted)
                    modelList.add(divider);
                modelList.add(appModel2);
            }
        }


        return modelList;
    }

    @Override
    public ArrayList<AppModel> getAppModelList() {
        // Inherited entries come first, and the permission-based entries are appended after them
        // in a new list.
        ArrayList<AppModel> appModelArrayList = super.getAppModelList();
        ArrayList<AppModel> newAppModelArrayList = new ArrayList<>();
        ArrayList<AppModel> menuModels = setModelList();
        newAppModelArrayList.addAll(appModelArrayList);
        newAppModelArrayList.addAll(menuModels);
        return newAppModelArrayList;
    }


    public JobManager getJobManager() {
        return jobManager;
    }

}
