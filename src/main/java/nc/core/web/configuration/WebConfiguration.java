/*
 * Abstract holder of web settings filled from Spring properties through @Value: log messages,
 * file-system and media folders, login redirect targets and their allowed lists, OAuth2 client
 * settings, and the application name and title. Subclasses must supply getNameSpaceRegEx.
 * AuditConfig passes this bean to AuditAspect, and SwaggerConfig reads its name and title for the
 * API docs. The three OAuth refresh timings have the same names as the constructor parameters of
 * CustomAccessTokenProviderChain. A placeholder without a default after the colon must be defined,
 * or startup fails when the bean is created.
 */
package nc.core.web.configuration;

import java.util.List;

import nc.core.systemutil.enums.LocaleEnum;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.Resource;

public abstract class WebConfiguration {

    @Value("${log.message.success}")
    private String successLogMessage;

    @Value("${log.message.error}")
    private String errorLogMessage;

    @Value("${FILE_EXPLORER.MAIN_FOLDER}")
    private String MAIN_FOLDER;

    /**
     * A classpath location turned into a Resource rather than a property value.
     */
    @Value("classpath:html")
    private Resource htmlFolder;

    @Value("${login.failure.redirect.url.unknown}")
    private String loginFailureRedirectUrl;

    @Value("${login.failure.redirect.url.authentication}")
    private String loginAuthenticationFailureRedirectUrl;

    /**
     * Spring converts a comma-separated value to a List; unlike most fields here, a missing
     * property falls back to the default after the colon instead of failing startup.
     */
    @Value("${login.failure.redirect.url.allowedUriList:''}")
    private List<String> loginErrorAllowedRedirectUrlList;

    @Value("${login.success.redirect.url}")
    private String loginSuccessRedirectUrl;

    /**
     * Comma-separated values become array elements; there is no default, so the property is
     * required.
     */
    @Value("${login.success.redirect.allowedUriList}")
    private String[] loginSuccessAllowedRedirectUrlList;

    @Value("${folder.media}")
    private String mediaFolderPath;

    /**
     * Base path read from FILE_SYSTEM.BASE_FOLDER_PATH; the temp and main folder names below are
     * read the same way.
     */
    @Value("${FILE_SYSTEM.BASE_FOLDER_PATH}")
    private String filesystemBaseFolderPath;

    @Value("${FILE_SYSTEM.TEMP_FOLDER_NAME}")
    private String tempFolderName;

    @Value("${FILE_SYSTEM.MAIN_FOLDER_NAME}")
    private String mainFolderName;

    // OAuth
    @Value("${config.oauth2.accessTokenUri}")
    private String accessTokenUri;

    @Value("${config.oauth2.userAuthorizationUri}")
    private String userAuthorizationUri;

    @Value("${config.oauth2.clientID}")
    private String clientID;

    /**
     * The client secret is taken as a plain property string and handed out unchanged by its
     * getter.
     */
    @Value("${config.oauth2.clientSecret}")
    private String clientSecret;

    /**
     * No default, so the property must be set; it decides how early an existing access token is
     * refreshed.
     */
    @Value("${config.oauth2.refreshBeforeExpirationSeconds}")
    private int refreshBeforeExpirationSeconds;

    /**
     * Defaults to 5 seconds to wait on a shared token refresh before fetching a new token.
     */
    @Value("${config.oauth2.refreshTokenAcquireTimeoutSeconds:5}")
    private int refreshTokenAcquireTimeout;

    /**
     * Defaults to 120 seconds before a stored refresh result is dropped and a later caller must
     * refresh again.
     */
    @Value("${config.oauth2.refreshTokenMapCleanDelaySeconds:120}")
    private int refreshTokenMapCleanDelaySeconds;

    @Value("${web.name}")
    private String appName;

    @Value("${web.title}")
    private String appTitle;

    /**
     * Defaults to true when the property is missing.
     */
    @Value("${web.setupTestData:true}")
    private boolean setupTestData;

    /**
     * Not read from a property; it stays "media" unless the setter changes it.
     */
    private String mediaFolderName = "media";

    /**
     * Fixed default locale, not read from a property.
     */
    private LocaleEnum defaultLocaleEnum = LocaleEnum.lt;

    public WebConfiguration() {
    }

    public String getSuccessLogMessage() {
        return successLogMessage;
    }

    public void setSuccessLogMessage(String successLogMessage) {
        this.successLogMessage = successLogMessage;
    }

    public String getErrorLogMessage() {
        return errorLogMessage;
    }

    public void setErrorLogMessage(String errorLogMessage) {
        this.errorLogMessage = errorLogMessage;
    }

    public String getMAIN_FOLDER() {
        return MAIN_FOLDER;
    }

    public void setMAIN_FOLDER(String MAIN_FOLDER) {
        this.MAIN_FOLDER = MAIN_FOLDER;
    }

    public Resource getHtmlFolder() {
        return htmlFolder;
    }

    public void setHtmlFolder(Resource htmlFolder) {
        this.htmlFolder = htmlFolder;
    }

    public String getLoginFailureRedirectUrl() {
        return loginFailureRedirectUrl;
    }

    public void setLoginFailureRedirectUrl(String loginFailureRedirectUrl) {
        this.loginFailureRedirectUrl = loginFailureRedirectUrl;
    }

    public String getMediaFolderPath() {
        return mediaFolderPath;
    }

    public void setMediaFolderPath(String mediaFolderPath) {
        this.mediaFolderPath = mediaFolderPath;
    }

    public String getFilesystemBaseFolderPath() {
        return filesystemBaseFolderPath;
    }

    public void setFilesystemBaseFolderPath(String filesystemBaseFolderPath) {
        this.filesystemBaseFolderPath = filesystemBaseFolderPath;
    }

    public String getTempFolderName() {
        return tempFolderName;
    }

    public void setTempFolderName(String tempFolderName) {
        this.tempFolderName = tempFolderName;
    }

    public String getMainFolderName() {
        return mainFolderName;
    }

    public void setMainFolderName(String mainFolderName) {
        this.mainFolderName = mainFolderName;
    }

    public String getMediaFolderName() {
        return mediaFolderName;
    }

    public void setMediaFolderName(String mediaFolderName) {
        this.mediaFolderName = mediaFolderName;
    }

    public LocaleEnum getDefaultLocaleEnum() {
        return defaultLocaleEnum;
    }

    public void setDefaultLocaleEnum(LocaleEnum defaultLocaleEnum) {
        this.defaultLocaleEnum = defaultLocaleEnum;
    }

    public String getLoginSuccessRedirectUrl() {
        return loginSuccessRedirectUrl;
    }

    public void setLoginSuccessRedirectUrl(String loginSuccessRedirectUrl) {
        this.loginSuccessRedirectUrl = loginSuccessRedirectUrl;
    }

    public String getAccessTokenUri() {
        return accessTokenUri;
    }

    public void setAccessTokenUri(String accessTokenUri) {
        this.accessTokenUri = accessTokenUri;
    }

    public String getUserAuthorizationUri() {
        return userAuthorizationUri;
    }

    public void setUserAuthorizationUri(String userAuthorizationUri) {
        this.userAuthorizationUri = userAuthorizationUri;
    }

    public String getClientID() {
        return clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public int getRefreshBeforeExpirationSeconds() {
        return refreshBeforeExpirationSeconds;
    }

    public void setRefreshBeforeExpirationSeconds(int refreshBeforeExpirationSeconds) {
        this.refreshBeforeExpirationSeconds = refreshBeforeExpirationSeconds;
    }

    public int getRefreshTokenAcquireTimeout() {
        return refreshTokenAcquireTimeout;
    }

    public void setRefreshTokenAcquireTimeout(int refreshTokenAcquireTimeout) {
        this.refreshTokenAcquireTimeout = refreshTokenAcquireTimeout;
    }

    public int getRefreshTokenMapCleanDelaySeconds() {
        return refreshTokenMapCleanDelaySeconds;
    }

    public void setRefreshTokenMapCleanDelaySeconds(int refreshTokenMapCleanDelaySeconds) {
        this.refreshTokenMapCleanDelaySeconds = refreshTokenMapCleanDelaySeconds;
    }

    /**
     * Read-only: unlike most settings here it has no setter, so only the property decides it.
     */
    public String getLoginAuthenticationFailureRedirectUrl() {
        return loginAuthenticationFailureRedirectUrl;
    }

    /**
     * Used by SwaggerConfig as the docket group name and inside the API description.
     */
    public String getAppName() {
        return appName;
    }

    /**
     * Used by SwaggerConfig as the API title.
     */
    public String getAppTitle() {
        return appTitle;
    }

    /**
     * Each concrete subclass must return its own pattern; nothing here sets or checks it.
     */
    public abstract String getNameSpaceRegEx();


    /**
     * Read from web.setupTestData and also read-only.
     */
    public boolean isSetupTestData() {
        return setupTestData;
    }

    /**
     * Returns the injected array itself, so a caller's change to an element shows for every other
     * reader.
     */
    public String[] getLoginSuccessAllowedRedirectUrlList() {
        return loginSuccessAllowedRedirectUrlList;
    }

    public void setLoginSuccessAllowedRedirectUrlList(String[] loginSuccessAllowedRedirectUrlList) {
        this.loginSuccessAllowedRedirectUrlList = loginSuccessAllowedRedirectUrlList;
    }

    /**
     * Returns the injected list itself rather than a copy.
     */
    public List<String> getLoginErrorAllowedRedirectUrlList() {
        return loginErrorAllowedRedirectUrlList;
    }

    public void setLoginErrorAllowedRedirectUrlList(List<String> loginErrorAllowedRedirectUrlList) {
        this.loginErrorAllowedRedirectUrlList = loginErrorAllowedRedirectUrlList;
    }
}
