/*
 * Loads the document repository's configuration from remote services into the shared GlobalData
 * store, then reads it back for screens, permission checks and file validation.
 * initializeDocumentRepository is the entry point: when the module list holds a module equal to
 * DocumentModule("QDOCS"), it sets D103, starts a data-clearing worker, and calls
 * retrieveModulePermission. That method stores permissions under D104 and then runs getSystemCode,
 * getIconList and getPerspectiveSortOrder in that order. Each request is made with execute() and
 * its body read right away, so every step finishes before the next starts. The public getters and
 * flags read the stored keys and fall back to empty collections or defaults, so they can be called
 * before configuration has arrived.
 */
package com.valmeza.android.docrepo.manegers;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.docrepo.R;
import com.valmeza.android.docrepo.activities.FragPresentActivity;
import com.valmeza.android.docrepo.activities.DocumentRepoActivity;
import com.valmeza.android.docrepo.application.DRContext;
import com.valmeza.android.docrepo.dataservices.DocumentRepoServices;
import com.valmeza.android.docrepo.models.Attributes;
import com.valmeza.android.docrepo.models.DocModulePerm;
import com.valmeza.android.docrepo.models.DocModulePermResp;
import com.valmeza.android.docrepo.models.DocSortCriteriaModel;
import com.valmeza.android.docrepo.models.DocumentModule;
import com.valmeza.android.docrepo.models.DocumentModuleResponse;
import com.valmeza.android.docrepo.models.configdata.EntityData;
import com.valmeza.android.docrepo.models.configdata.EventData;
import com.valmeza.android.docrepo.models.configdata.FileSetupData;
import com.valmeza.android.docrepo.models.configdata.OrgData;
import com.valmeza.android.docrepo.models.documentdetails.DocumentIconResponse;
import com.valmeza.android.docrepo.models.documentdetails.DocumentLanguage;
import com.valmeza.android.docrepo.models.permissionmodel.DocPermissionProfiles;
import com.valmeza.android.docrepo.models.permissionmodel.DocPermissionResponse;
import com.valmeza.android.docrepo.models.permissionmodel.DocSortPerspectiveResponse;
import com.valmeza.android.docrepo.models.permissionmodel.DocumentPermission;
import com.valmeza.android.docrepo.network.DRGsonFactory;
import com.valmeza.android.docrepo.network.DRNetworkAdapter;
import com.valmeza.android.docrepo.utils.DRUtils;
import com.valmeza.android.docrepo.workers.DocDataDeleteWorker;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.filemanager.utils.FileUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.style.RSPStyle;
import com.valmeza.android.utils.threading.LoaderCallbacks;
import com.valmeza.android.utils.threading.LoaderError;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Document Manager - methods related to the document repository and its configuration data
 */
public final class DocumentRepositoryManager {

    /**
     * Month-first pattern with slashes and a four-digit year; unlike getSimpleDateFormat it does
     * not follow the session's date format.
     */
    public static final String SERVER_DATE_FORMAT = "MM/dd/yyyy";
    private static final String TAG = DocumentRepositoryManager.class.getSimpleName();

    /**
     * Instantiates a new Dr manager.
     */
    private DocumentRepositoryManager() {

    }

    /**
     * Gets instance of document repository manager class
     *
     * @return manager instance
     */
    public static synchronized DocumentRepositoryManager getInstance() {
        // Each call builds a new manager. The class keeps no instance fields and all its state
        // lives in GlobalData, so separate instances behave the same.
        return new DocumentRepositoryManager();
    }

    /**
     * The first element of the FILE_SETUP array carries a "value" string that is itself a JSON
     * array of FileSetupData; only index 0 is read. Entries are indexed by getKey, so for a
     * repeated key the last one wins. A null or empty list leaves D12119 unchanged. An empty
     * FILE_SETUP array throws JSONException, which is logged here. A Gson parse failure is not a
     * JSONException, so it escapes to getSystemCode's catch.
     */
    private void configFileSetup(final Context context, final JSONObject jsonObject) {
        try {
            final JSONArray jsonArray = jsonObject.getJSONArray("FILE_SETUP");
            final JSONObject json = jsonArray.getJSONObject(0);
            final Map<String, FileSetupData> map = new HashMap<>();
            ArrayList<FileSetupData> list = new DRGsonFactory(context).getGSONParser().create().
                    fromJson(json.getString("value"), new TypeToken<ArrayList<FileSetupData>>() {
                    }.getType());
            if (list != null && !list.isEmpty()) {
                for (int indx = 0; indx < list.size(); indx++) {
                    final FileSetupData data = list.get(indx);
                    map.put(data.getKey(), data);
                }

                GlobalData.getInstance().put("D12119", map);
            }
        } catch (JSONException e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
    }

    /**
     * Each DOC_SETUP element is a {key, value} object, and the switch routes it to a GlobalData
     * entry; unknown keys are ignored. The per-element try means one bad entry is logged and
     * skipped while the rest still apply. For example, a SESSION_TIMEOUT of "30m" makes parseInt
     * throw, and D112 keeps whatever it held before.
     */
    private void documentSetup(final Context context, final JSONObject jsonObject) {
        try {
            final JSONArray jsonArray = jsonObject.getJSONArray("DOC_SETUP");
            for (int indx = 0; indx < jsonArray.length(); indx++) {
                try {
                    final JSONObject json = (JSONObject) jsonArray.get(indx);
                    switch (json.getString("key")) {
                        case "ROS_SERVICES_CONFIG":
                            GlobalData.getInstance().setString("D115", json.getString("value"));
                            break;
                        case "DEF_APPROVAL_CYCLE":
                            // For these flags only "N", in any case, yields false. Any other
                            // value, including "Y", "no" or an empty string, yields true.
                            GlobalData.getInstance().setBoolean("D107", "N".equalsIgnoreCase(json.getString("value")) ? false : true);
                            break;
                        case "DEF_REVIEW_CYCLE":
                            GlobalData.getInstance().setBoolean("D108", "N".equalsIgnoreCase(json.getString("value")) ? false : true);
                            break;
                        case "INTELLIGENT_PARAM":
                            GlobalData.getInstance().setBoolean("D106", "N".equalsIgnoreCase(json.getString("value")) ? false : true);
                            break;
                        case "ENTITY":
                            final HashMap<String, ArrayList<EntityData>> entityMap = new HashMap<>();
                            // The value is a string holding a JSON array of {entityType,
                            // subEntity} objects, and each subEntity string is parsed into its own
                            // EntityData list. A repeated entityType replaces the earlier list.
                            final JSONArray entityType = new JSONArray(json.getString("value"));
                            for (int entityIndx = 0; entityIndx < entityType.length(); entityIndx++) {
                                final JSONObject entityObject = entityType.getJSONObject(entityIndx);
                                entityMap.put(entityObject.getString("entityType"),
                                        new DRGsonFactory(context).getGSONParser().create().
                                                fromJson(entityObject.getString("subEntity"), new TypeToken<ArrayList<EntityData>>() {
                                                }.getType()));
                            }
                            GlobalData.getInstance().put("D113", entityMap);
                            break;
                        case "EVENT":
                            final HashMap<String, ArrayList<EventData>> eventMap = new HashMap<>();
                            final JSONArray eventType = new JSONArray(json.getString("value"));
                            for (int eventIndx = 0; eventIndx < eventType.length(); eventIndx++) {
                                final JSONObject eventObject = eventType.getJSONObject(eventIndx);
                                // Same shape as ENTITY, keyed by entityVal, with each "event"
                                // string parsed into an EventData list.
                                eventMap.put(eventObject.getString("entityVal"), new DRGsonFactory(context).
                                        getGSONParser().create().fromJson(eventObject.getString("event"),
                                                new TypeToken<ArrayList<EventData>>() {
                                                }.getType()));
                            }
                            GlobalData.getInstance().put("D114", eventMap);
                            break;
                        case "SESSION_TIMEOUT":
                            GlobalData.getInstance().setInt("D112", Integer.parseInt(json.getString("value")));
                            break;
                        case "EXPIRY_DAYS":
                            GlobalData.getInstance().setString("D121", json.getString("value"));
                            break;
                        case "SETUP_NOTIFICATION":
                            GlobalData.getInstance().setBoolean("D109", "N".equalsIgnoreCase(json.getString("value")) ? false : true);
                            break;
                        case "ATTRIBUTES":
                            ArrayList<Attributes> attributeList = new DRGsonFactory(context).getGSONParser().create().
                                    fromJson(json.getString("value"), new TypeToken<ArrayList<Attributes>>() {
                                    }.getType());
                            // An empty or null attribute list leaves any earlier D116 in place
                            // rather than clearing it.
                            if (attributeList != null && !attributeList.isEmpty()) {
                                GlobalData.getInstance().put("D116", attributeList);
                            }
                            break;
                        case "LANGUAGE_SETUP":
                            ArrayList<DocumentLanguage> language = new DRGsonFactory(context).getGSONParser().create().
                                    fromJson(json.getString("value"), new TypeToken<ArrayList<DocumentLanguage>>() {
                                    }.getType());
                            // Languages are stored only when at least one is present; otherwise
                            // the previous D101 stays.
                            if (language != null && !language.isEmpty()) {
                                GlobalData.getInstance().put("D101", language);
                            }
                            break;
                        case "MULTI_LANG_FLAG":
                            GlobalData.getInstance().setBoolean("D111", "N".equalsIgnoreCase(json.getString("value")) ? false : true);
                            break;
                        case "SORT_FLAG":
                            GlobalData.getInstance().setBoolean("D12113", "N".equalsIgnoreCase(json.getString("value")) ? false : true);
                            break;
                        case "SORT_ORDER":
                            // validates the value as a JSON array before parsing it
                            final JSONArray docSortOrder = new JSONArray(json.getString("value"));
                            ArrayList<DocSortCriteriaModel> docSortCriteriaModels = new ArrayList<>();

                            // The parsed criteria go under D12114 and the three list keys, so the
                            // document, search and pinned lists all start from the configured
                            // order. getPerspectiveSortOrder runs afterwards and can replace all
                            // four with the user's own order.
                            docSortCriteriaModels = new DRGsonFactory(context).getGSONParser().create().fromJson(json.getString("value"), new TypeToken<ArrayList<DocSortCriteriaModel>>() {
                            }.getType());

                            GlobalData.getInstance().put("D12114", docSortCriteriaModels);
                            GlobalData.getInstance().put("docList", docSortCriteriaModels);
                            GlobalData.getInstance().put("docSearchList", docSortCriteriaModels);
                            GlobalData.getInstance().put("pinnedDocList", docSortCriteriaModels);
                            break;
                        case "CHUNK_SIZE":
                            // The chunk size must be a plain integer string. Anything else throws
                            // inside this entry's try, and the earlier D12115 is kept.
                            GlobalData.getInstance().setInt("D12115", Integer.parseInt(json.getString("value")));
                            break;
                        case "CHUNK_PREFIX":
                            GlobalData.getInstance().setString("D12116", json.getString("value"));
                            break;
                        case "MAX_UPLOAD_SIZE":
                            GlobalData.getInstance().setString("D12117", json.getString("value"));
                            break;
                        case "THEME_COLOR":
                            // Any JSONException from the theme array is caught by this entry's
                            // catch, so the other settings still load.
                            setColorConfig(json.getString("value"));
                            break;
                    }
                } catch (Exception e) {
                    RflxLoggerUtil.INSTANCE.logException("DocRepoManager", e);
                }
            }
            // Runs after the loop and checks GlobalData, not just this response. A prefix stored
            // by an earlier load is therefore kept, and "Chunk_" is used only when none has ever
            // been set.
            if (TextUtils.isEmpty(GlobalData.getInstance().getString("D12116"))) {
                GlobalData.getInstance().setString("D12116", "Chunk_");
            }
        } catch (JSONException e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
    }

    /**
     * Fetches the icon catalogue with the session's domain id and auth token. D102 is written only
     * when the parsed response has a non-empty icon list, so a failed or empty fetch keeps the
     * earlier icons. Any exception, including a network failure, is logged and ignored.
     */
    private void getIconList(final Context context) {
        final DocumentRepoServices httpService = DRNetworkAdapter.INSTANCE.createService(context, DocumentRepoServices.class);
        try {
            final String iconResponse = httpService.getIconList(RSPSession.getInstance().getDomainId(),
                    RSPSession.getInstance().getAuthToken()).execute().body();
            DocumentIconResponse iconResp = new DRGsonFactory(context).getGSONParser().
                    create().fromJson(iconResponse, DocumentIconResponse.class);
            if (iconResp != null && iconResp.getIconArrayList() != null && !iconResp.getIconArrayList().isEmpty()) {
                GlobalData.getInstance().put("D102", iconResp);
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
    }

    /**
     * Requests the current user's saved sort order. The status is matched case-insensitively by
     * lowering both sides. The response field is URL-decoded as UTF-8 before parsing, and this
     * uses a plain Gson instance rather than DRGsonFactory. A null status throws inside the try
     * and is only logged.
     */
    private void getPerspectiveSortOrder(final Context context) {
        final DocumentRepoServices httpService = DRNetworkAdapter.INSTANCE.createService(context, DocumentRepoServices.class);
        try {
            final DocSortPerspectiveResponse response = httpService.getSortOrder(RSPSession.getInstance().getDomainId(),
                    RSPSession.getInstance().getAuthToken(), RSPSession.getInstance().getUserId()).execute().body();
            if (response != null && "OK".toLowerCase().equals(response.getStatus().toLowerCase())) {
                // The empty list is only a placeholder; fromJson replaces it, and the emptiness
                // check below guards the result.
                ArrayList<DocSortCriteriaModel> list = new ArrayList<>(0);
                list = new Gson().fromJson(URLDecoder.decode(response.getResponse(), "UTF-8"),
                        new TypeToken<ArrayList<DocSortCriteriaModel>>() {
                        }.getType());
                // Only a non-empty user order overrides the four keys filled from SORT_ORDER. An
                // empty saved order keeps the configured defaults.
                if (list != null && !list.isEmpty()) {
                    GlobalData.getInstance().put("D12114", list);
                    GlobalData.getInstance().put("docList", list);
                    GlobalData.getInstance().put("docSearchList", list);
                    GlobalData.getInstance().put("pinnedDocList", list);
                }
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
    }

    /**
     * Requests all four configuration groups in one comma-separated parameter, along with the
     * session's language code. Each section handler catches its own JSONException. Gson or runtime
     * errors escape to the catch here, though, which skips any later sections; the order below
     * therefore decides what still loads after such a failure.
     */
    private void getSystemCode(final Context context) {
        try {
            final DocumentRepoServices httpService = DRNetworkAdapter.INSTANCE.createService(context, DocumentRepoServices.class);
            final String response = httpService.getSystemCodes(RSPSession.getInstance().getDomainId(),
                    RSPSession.getInstance().getUserId(), RSPSession.getInstance().getUserId(),
                    RSPSession.getInstance().getAuthToken(), "DOC_SETUP,ALLOWED_EXTENSION,ALLOWED_EXT_PREVIEW,FILE_SETUP",
                    RSPSession.getInstance().getLangCode()).execute().body();
            // A body that is not a JSON object makes this constructor throw, and the exception is
            // logged at the end.
            final JSONObject responseObject = new JSONObject(response);
            if (responseObject.has("status") && "OK".equalsIgnoreCase(responseObject.getString("status"))
                    && responseObject.has("response")) {
                final JSONObject jsonObject = responseObject.getJSONObject("response");
                // The session language is saved as a preference and applied as the device locale
                // before the sections are parsed. This happens only when the status is OK and a
                // response object is present.
                AndroidUtils.setLanguagePref(context, RSPSession.getInstance().getLangCode());
                AndroidUtils.setDeviceLocale(context, AndroidUtils.getLanguagePref(context));
                if (jsonObject.has("DOC_SETUP")) {
                    documentSetup(context, jsonObject);
                }

                if (jsonObject.has("ALLOWED_EXTENSION")) {
                    setupAllowExtension(context, jsonObject);
                }

                if (jsonObject.has("FILE_SETUP")) {
                    configFileSetup(context, jsonObject);
                }

                if (jsonObject.has("ALLOWED_EXT_PREVIEW")) {
                    setupAllowExtPreview(context, jsonObject);
                }
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
    }

    /**
     * Is menu exist boolean.
     *
     * @param context the context
     * @return the boolean
     */
    private boolean isMenuExist(Context context) {
        // Passes isShow as true, so callers of this overload always get the no-permission toast
        // when D104 is absent.
        return isMenuExist(context, true);
    }

    /**
     * Uses the alternate base URL from UrlUtils and the given module id. A body counts as usable
     * only when it is non-empty and isJSONValid returns 0. D104 is written only for an OK status
     * with a non-empty permission list. Because isMenuExist tests only whether D104 exists, an
     * empty or failed permission response leaves menus blocked unless an earlier run stored
     * permissions.
     */
    private void retrieveModulePermission(final Context context, final String moduleId) {
        try {
            final DocumentRepoServices httpService = DRNetworkAdapter.INSTANCE.createService(context,
                    new UrlUtils(context).getUrl(512), DocumentRepoServices.class);
            final String response = httpService.callModuleService(RSPSession.getInstance().getDomainId(),
                    RSPSession.getInstance().getAuthToken(), moduleId).execute().body();
            if (!TextUtils.isEmpty(response) && new DRUtils().isJSONValid(response) == 0) {
                DocModulePermResp modulePermResp = new DRGsonFactory(context).getGSONParser().
                        create().fromJson(response, DocModulePermResp.class);
                if (modulePermResp != null && "OK".equalsIgnoreCase(modulePermResp.getStatus())) {
                    if (modulePermResp.getModulePerms() != null && !modulePermResp.getModulePerms().isEmpty()) {
                        GlobalData.getInstance().put("D104", modulePermResp.getModulePerms());
                    }
                }
            }
            // These three loads run whatever the permission outcome was; only an exception thrown
            // above skips them.
            getSystemCode(context);
            getIconList(context);
            getPerspectiveSortOrder(context);
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException("DocRepoManager", e);
        }
    }

    /**
     * Flattens every key/value pair from every object in the array into one map. A key that
     * repeats in a later object overrides the earlier one, and elements that are not objects are
     * skipped by optJSONObject. For example, [{"a":"1"},{"a":"2","b":"3"}] gives {a=2, b=3}. A
     * null response still applies an empty map to the session tint and styles.
     */
    private void setColorConfig(final String response) throws JSONException {
        final HashMap<String, String> map = new HashMap<>(0);
        if (response != null) {
            final JSONArray jsonArray = new JSONArray(response);
            if (jsonArray.length() > 0) {
                for (int indx = 0; indx < jsonArray.length(); indx++) {
                    final JSONObject jsonObject = jsonArray.optJSONObject(indx);
                    if (jsonObject != null) {
                        for (final Iterator<String> iter = jsonObject.keys(); iter.hasNext(); ) {
                            final String key = iter.next();
                            map.put(key, jsonObject.getString(key));
                        }
                    }
                }
            }
        }

        // The map is fully built before it is handed on. The session tint is set first, then the
        // style is loaded and the saved style reloaded, all with the application context rather
        // than the caller's context.
        RSPSession.getInstance().setTintColor(DRContext.getAppContext(), map);
        RSPStyle.INSTANCE.loadStyle(DRContext.getAppContext(), map);
        RSPStyle.INSTANCE.loadSavedStyle(DRContext.getAppContext(), true);
    }

    /**
     * Builds an extension-to-value map from the {key, value} elements of ALLOWED_EXT_PREVIEW. If
     * any element is bad, the whole map is discarded and D119 is left as it was. An empty array
     * stores an empty map.
     */
    private void setupAllowExtPreview(final Context context, final JSONObject jsonObject) {
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("ALLOWED_EXT_PREVIEW");
            final HashMap<String, String> allowExtPreviewMap = new HashMap<>(0);
            for (int indx = 0; indx < jsonArray.length(); indx++) {
                JSONObject json = jsonArray.getJSONObject(indx);
                allowExtPreviewMap.put(json.getString("key"), json.getString("value"));
            }
            GlobalData.getInstance().put("D119", allowExtPreviewMap);
        } catch (JSONException e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
    }

    /**
     * Same as the preview handler but for attachments, written to D118. A repeated key keeps the
     * last value.
     */
    private void setupAllowExtension(final Context context, final JSONObject jsonObject) {
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("ALLOWED_EXTENSION");
            final HashMap<String, String> allowExtMap = new HashMap<>(0);
            for (int indx = 0; indx < jsonArray.length(); indx++) {
                JSONObject json = jsonArray.getJSONObject(indx);
                allowExtMap.put(json.getString("key"), json.getString("value"));
            }
            GlobalData.getInstance().put("D118", allowExtMap);
        } catch (JSONException e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
    }

    /**
     * Delete Doc data by a worker.
     *
     * @param context the context
     */
    public void deleteData(final Context context) {
        // Both callbacks only log; callers get no result and cannot wait for completion.
        // initializeDocumentRepository calls this before fetching permissions and configuration.
        final DocDataDeleteWorker dataDeleteWorker = new DocDataDeleteWorker(context, new LoaderCallbacks<Boolean>() {
            @Override
            public void onFail(LoaderError loaderError) {
                RflxLoggerUtil.INSTANCE.d(TAG, "Data Failed Cleared for DR");
            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                RflxLoggerUtil.INSTANCE.d(TAG, "Data Cleared for DR");
            }
        });
        dataDeleteWorker.load();
    }

    /**
     * Returns the Allowed Ext list
     *
     * @return Arraylist of allowed extensions
     */
    public ArrayList<String> getAllowedAttachExtension() {
        // Returns the keys of the D118 map, so the order follows the HashMap's iteration, not the
        // server's order. It gives an empty list when nothing is stored or the read fails, and a
        // fresh list on each call.
        ArrayList<String> extensionList = new ArrayList<>(0);
        try {
            if (GlobalData.getInstance().containsKey("D118")) {
                final HashMap<String, String> extensionMap = GlobalData.getInstance().get("D118",
                        new TypeToken<HashMap<String, String>>() {
                        }.getType());
                if (extensionMap != null && !extensionMap.isEmpty()) {
                    extensionList.addAll(extensionMap.keySet());
                }
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
        return extensionList;
    }

    /**
     * Same lookup as getAllowedAttachExtension but over D119, the extensions allowed for preview.
     */
    public ArrayList<String> getAllowedPreviewExtension() {
        ArrayList<String> previewExtensionList = new ArrayList<>(0);
        try {
            if (GlobalData.getInstance().containsKey("D119")) {
                final HashMap<String, String> previewExtensionMap = GlobalData.getInstance().get("D119",
                        new TypeToken<HashMap<String, String>>() {
                        }.getType());
                if (previewExtensionMap != null && !previewExtensionMap.isEmpty()) {
                    previewExtensionList.addAll(previewExtensionMap.keySet());
                }
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
        return previewExtensionList;
    }

    /**
     * Provides Color State list based on resource color int
     *
     * @param context the context
     * @return Color State list Object
     */
    public ColorStateList getColorState(Context context) {
        // Checked items use the HEADER_COLOR resource and unchecked items use gray. The negated
        // attribute matches "not checked". ColorStateList uses the first row whose states match,
        // so the checked row must stay first.
        int checkedColor = ContextCompat.getColor(context,
                R.color.HEADER_COLOR);
        int unCheckedColor = Color.GRAY;
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{-android.R.attr.state_checked},
        };

        int[] colors = new int[]{
                checkedColor,
                unCheckedColor
        };
        return new ColorStateList(states, colors);
    }

    /**
     * Expiry Date
     *
     * @return Date String
     */
    public String getExpiryDate() {
        // Adds the configured expiry days to the current date and formats the result with the
        // session's date format. For example, with D121 set to "30" the result is 30 days from
        // today. D121 is read with "0" as its fallback, which gives today's date.
        final Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, getExpiryValue());
        return getSimpleDateFormat().format(cal.getTime());
    }

    /**
     * get Expiry Days Value
     *
     * @return Expiry Day Value
     */
    public int getExpiryValue() {
        return new DRUtils().getSafeInteger(GlobalData.getInstance().getString("D121", "0"),
                0);
    }

    /**
     * Returns the module permission list
     *
     * @return List of module permissions
     */
    public List<DocModulePerm> getModuleList() {
        // Copies the stored permissions into a new list, so callers can change the result without
        // touching D104. When D104 is absent or empty, the result is an empty list.
        final List<DocModulePerm> moduleList = new ArrayList<>(0);
        if (GlobalData.getInstance().containsKey("D104")) {
            List<DocModulePerm> list = GlobalData.getInstance().get("D104", new TypeToken<List<DocModulePerm>>() {
            }.getType());
            if (list != null && !list.isEmpty()) {
                moduleList.addAll(list);
            }
        }
        return moduleList;
    }

    /**
     * Get org level list
     *
     * @return OrglList
     */
    public ArrayList<OrgData> getOrgLvlList() {
        // Collects the values of the D105 map into a list, ordered by HashMap iteration. A missing
        // or empty map is replaced by an empty one, giving an empty list.
        final Map<String, OrgData> hashMap = GlobalData.getInstance().get("D105", new TypeToken<HashMap<String, OrgData>>() {
        }.getType());
        final Map<String, OrgData> map = (hashMap == null || hashMap.isEmpty()) ? new HashMap<String, OrgData>(1, 1) : hashMap;
        return new ArrayList<>(map.values());
    }

    /**
     * Returns the Org level map
     *
     * @return HashMap of {@link OrgData} Data
     */
    public HashMap<String, OrgData> getOrgLvlMap() {
        // Returns the D105 map when it has entries, and a new empty map otherwise, so callers
        // never get null.
        final HashMap<String, OrgData> hashMap = GlobalData.getInstance().get("D105", new TypeToken<HashMap<String, OrgData>>() {
        }.getType());
        return (hashMap != null && !hashMap.isEmpty()) ? hashMap : new HashMap<String, OrgData>(1, 1);
    }

    /**
     * Get simple date format.
     *
     * @return the simple date format
     */
    @NonNull
    public SimpleDateFormat getSimpleDateFormat() {
        // Builds a new formatter on each call from the session's current date format and the
        // default locale. SimpleDateFormat is not thread-safe, and a per-call instance also
        // follows a changed session format.
        return new SimpleDateFormat(RSPSession.getInstance().getDateFormat(), Locale.getDefault());
    }

    /**
     * Returns the profile permission map
     *
     * @return HashMap of {@link DocumentPermission} Data
     */
    public HashMap<String, DocumentPermission> getUserProfileMap() {
        // Follows D120 to its docPermissionProfiles and returns that profile map. When either
        // level is missing, it returns an empty map.
        final DocPermissionResponse permResponse = GlobalData.getInstance().get("D120",
                new TypeToken<DocPermissionResponse>() {
                }.getType());
        DocPermissionProfiles permProfiles = permResponse != null ? permResponse.docPermissionProfiles : null;
        if (permProfiles != null) {
            return permProfiles.getHashMap();
        }
        return new HashMap<String, DocumentPermission>(1, 1);
    }

    /**
     * Returns the profile permissions
     *
     * @return DocPermissionResponse Data
     */
    public DocPermissionResponse getUserProfilePerm() {
        // Reads D120 directly; unlike getUserProfileMap, no empty fallback is supplied here.
        return GlobalData.getInstance().get("D120", new TypeToken<DocPermissionResponse>() {
        }.getType());
    }

    /**
     * Initialize document repository.
     *
     * @param context the context
     */
    public void initializeDocumentRepository(final Context context) {
        // Fetches the module list from the alternate base URL and looks for the module with
        // indexOf, which relies on DocumentModule's equals for a match with new
        // DocumentModule("QDOCS"). When no match is found, nothing is written and D103 keeps its
        // earlier value. Every step is synchronous, and all exceptions are logged and swallowed.
        try {
            final DocumentRepoServices httpService = DRNetworkAdapter.INSTANCE.createService(context,
                    new UrlUtils(context).getUrl(512), DocumentRepoServices.class);
            final String response = httpService.getModuleList(RSPSession.getInstance().getDomainId(),
                    RSPSession.getInstance().getAuthToken()).execute().body();
            if (!TextUtils.isEmpty(response) && new DRUtils().isJSONValid(response) == 0) {
                DocumentModuleResponse moduleResponse = new DRGsonFactory(context).getGSONParser().
                        create().fromJson(response, DocumentModuleResponse.class);
                if (moduleResponse != null && "OK".equalsIgnoreCase(moduleResponse.getStatus())) {
                    if (moduleResponse.getResponse() != null && moduleResponse.getResponse().getModuleList() != null
                            && !moduleResponse.getResponse().getModuleList().isEmpty()) {
                        int indx = moduleResponse.getResponse().getModuleList().indexOf(new DocumentModule("QDOCS"));
                        if (indx != -1) {
                            GlobalData.getInstance().setBoolean("D103", true);
                            // D103 is set and clearing is started before the permission and
                            // configuration fetch begins for the matched module's id.
                            deleteData(context);
                            DocumentModule module = moduleResponse.getResponse().getModuleList().get(indx);
                            retrieveModulePermission(context, module.getModuleId());
                        }
                    }
                }
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException("DocRepoManager", e);
        }
    }

    /**
     * Checks whether the file extension is allowed for attachment.
     *
     * @param context  the context
     * @param fileName the file name
     * @return the boolean
     */
    public boolean isAllowed(Context context, final String fileName) {
        // Compares the file's extension against each allowed extension, ignoring case. For
        // example, with allowed keys pdf and docx, "Report.PDF" matches when its extension comes
        // back as "PDF". On no match, a toast shows the message followed by the list's toString,
        // such as "[pdf, docx]"; that list is fetched a second time.
        ArrayList<String> extensionList = getAllowedAttachExtension();
        boolean isAllowed = false;
        for (String ext : extensionList) {
            if (ext.equalsIgnoreCase(FileUtils.INSTANCE.getExtension(fileName))) {
                isAllowed = true;
                break;
            }
        }
        if (!isAllowed) {
            Toast.makeText(context,
                    context.getString(R.string.INVALID_FILE_FORMAT) + getAllowedAttachExtension().toString(),
                    Toast.LENGTH_SHORT).show();
        }
        return isAllowed;
    }

    public boolean isApprovalCycleEnable() {
        // D106 defaults to true when unset, and INTELLIGENT_PARAM "N" turns off approval, review
        // and notification together, whatever their own flags say.
        return (GlobalData.getInstance().getBoolean("D106", true) && GlobalData.getInstance().getBoolean("D107"));
    }

    public boolean isIntelligentParamAvailable() {
        return GlobalData.getInstance().getBoolean("D106", true);
    }

    /**
     * Is menu exist boolean.
     *
     * @param context the context
     * @param isShow  the is show
     * @return the boolean
     */
    public boolean isMenuExist(Context context, final boolean isShow) {
        // Only the presence of D104 is tested, not its contents. D104 is written only when a
        // non-empty permission list arrives.
        if (!GlobalData.getInstance().containsKey("D104")) {
            if (isShow) {
                Toast.makeText(context, R.string.NO_PERMISSION_FOR_USER,
                        Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        return true;
    }

    public boolean isNotificationEnable() {
        return (GlobalData.getInstance().getBoolean("D106", true) && GlobalData.getInstance().getBoolean("D109"));
    }

    public boolean isReviewCycleEnable() {
        return (GlobalData.getInstance().getBoolean("D106", true) && GlobalData.getInstance().getBoolean("D108"));
    }

    /**
     * Show document repository.
     *
     * @return the boolean
     */
    public boolean showDocumentRepository() {
        // D103 is set true by initializeDocumentRepository once the matching module is found.
        return GlobalData.getInstance().getBoolean("D103");
    }

    /**
     * Start activity for a given menu
     *
     * @param context the context
     */
    public void startActivity(final Context context) {
        Intent intent = new Intent(context, DocumentRepoActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the activity. Together with
        // CLEAR_TASK, it replaces the existing task, so the repository screen becomes the root.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Start activity for a given menu
     *
     * @param context    the context
     * @param isCategory the is category
     */
    public void startActivity(final Context context, final boolean isCategory) {
        // isMenuExist shows a no-permission toast when D104 was never stored, and the activity is
        // then not started because the check returns false.
        DocumentRepositoryManager manager = DocumentRepositoryManager.getInstance();
        if (manager.isMenuExist(context)) {
            Intent intent;
            if (isCategory) {
                // The category path opens FragPresentActivity, with MODULE_ID taken from a string
                // resource so it matches the configured category-setup module.
                intent = new Intent(context, FragPresentActivity.class);
                intent.putExtra("MODULE_ID", context.getString(R.string.mwconfig_CATEGORY_SETUP));
            } else {
                intent = new Intent(context, DocumentRepoActivity.class);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
