/*
 * Gets OAuth2 access tokens through the parent provider chain, but refreshes an expired or nearly
 * expired token through one shared FutureTask per refresh-token value, so callers that hold the
 * same refresh token at the same moment wait on a single refresh. The futures and the time each
 * was first stored sit in two concurrent maps keyed by the refresh token value. Every call to
 * obtainAccessToken first drops entries older than the clean delay, then reuses, creates or waits
 * on a future. If no token comes out of that path, the parent's obtainNewAccessTokenInternal
 * fetches a fresh one.
 */
package nc.core.web.config.oauth;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.stream.Collectors;

import nc.core.systemutil.utils.DateUtils;
import nc.core.systemutil.utils.MarkerUtils;
import nc.core.systemutil.utils.TimeUtils;
import nc.core.web.utils.OAuthUtils;

import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.oauth2.client.resource.OAuth2ProtectedResourceDetails;
import org.springframework.security.oauth2.client.resource.UserRedirectRequiredException;
import org.springframework.security.oauth2.client.token.AccessTokenProvider;
import org.springframework.security.oauth2.client.token.AccessTokenProviderChain;
import org.springframework.security.oauth2.client.token.AccessTokenRequest;
import org.springframework.security.oauth2.common.OAuth2AccessToken;
import org.springframework.security.oauth2.common.OAuth2RefreshToken;

public class CustomAccessTokenProviderChain extends AccessTokenProviderChain {

    /**
     * Passed with the existing token to OAuthUtils.isExpired to decide whether the token must be
     * refreshed before it is returned.
     */
    private int refreshBeforeExpirationSeconds;
    /**
     * Seconds a caller waits on a refresh future; on timeout the caller falls through to fetching
     * a brand-new token.
     */
    private int refreshTokenAcquireTimeout;
    /**
     * One future per refresh token value; entries stay after completion, so later callers get the
     * finished result at once until the entry is cleaned.
     */
    private Map<String, Future<OAuth2AccessToken>> accessTokenFutureMap = new ConcurrentHashMap<>();
    /**
     * First-stored time per key; cleanAccessTokenFuture reads only this map to decide which keys
     * to drop from both maps.
     */
    private Map<String, Timestamp> accessTokenTimestampMap = new ConcurrentHashMap<>();
    private int refreshTokenMapCleanDelaySeconds;

    /**
     * The chain goes to the parent, which supplies refreshAccessToken and
     * obtainNewAccessTokenInternal used below.
     */
    public CustomAccessTokenProviderChain(List<? extends AccessTokenProvider> chain, int refreshBeforeExpirationSeconds, int refreshTokenAcquireTimeout, int refreshTokenMapCleanDelaySeconds) {
        super(chain);
        this.refreshBeforeExpirationSeconds = refreshBeforeExpirationSeconds;
        this.refreshTokenAcquireTimeout = refreshTokenAcquireTimeout;
        this.refreshTokenMapCleanDelaySeconds = refreshTokenMapCleanDelaySeconds;
    }

    @Override
    public OAuth2AccessToken obtainAccessToken(OAuth2ProtectedResourceDetails resource, AccessTokenRequest request) throws UserRedirectRequiredException, AccessDeniedException {
        OAuth2AccessToken accessToken = null;
        OAuth2AccessToken existingToken = request.getExistingToken();
        // Runs before the lookup so a refresh result older than the clean delay is never handed
        // out; with the default 120, an entry stored at time t is dropped by the first call after
        // t+120s.
        cleanAccessTokenFuture();
        if (existingToken != null) {
            if (OAuthUtils.isExpired(existingToken, this.refreshBeforeExpirationSeconds)) {
                OAuth2RefreshToken refreshToken = existingToken.getRefreshToken();
                if (refreshToken != null) {
                    // Requests carrying the same refresh token value share this entry.
                    Future<OAuth2AccessToken> oAuth2AccessTokenFuture = accessTokenFutureMap.get(refreshToken.getValue());
                    if (oAuth2AccessTokenFuture == null) {
                        // Two threads can both see no entry here and each build a task;
                        // putIfAbsent below keeps only the first one stored.
                        oAuth2AccessTokenFuture = getAccessTokenFuture(resource, refreshToken, request);
                        Future<OAuth2AccessToken> existingOAuth2AccessTokenFuture = putAccessTokenFuture(refreshToken, oAuth2AccessTokenFuture);
                        // Only the thread whose task won the insert runs it, synchronously on its
                        // own thread, while other threads block in get.
                        if (existingOAuth2AccessTokenFuture == null) {
                            ((FutureTask) oAuth2AccessTokenFuture).run();
                        } else {
                            // Lost the race, so this thread's own task is dropped without being
                            // run and the stored one is awaited instead.
                            oAuth2AccessTokenFuture = existingOAuth2AccessTokenFuture;
                        }
                    }
                    try {
                        accessToken = oAuth2AccessTokenFuture.get(refreshTokenAcquireTimeout, TimeUnit.SECONDS);
                    } catch (InterruptedException | ExecutionException | TimeoutException e) {
                        // A failed refresh arrives wrapped in ExecutionException; every failure
                        // here is only logged and leaves accessToken null.
                        logger.error(MarkerUtils.ncMarker(), e);
                    }
                }
            } else {
                // A token that is not yet due for refresh is returned untouched, without reading
                // or writing either map.
                accessToken = existingToken;
            }
        }

        // Reached when there was no existing token, when an expired token had no refresh token, or
        // when the refresh failed or timed out.
        if (accessToken == null) {
            // Don't have an access token yet or it's expired, so let's fetch a
            // fresh one
            accessToken = obtainNewAccessTokenInternal(resource, request);
            if (accessToken == null) {
                throw new IllegalStateException("An OAuth 2 access token must be obtained or an exception thrown.");
            }
        }

        return accessToken;
    }

    private void cleanAccessTokenFuture() {
        // Keys whose first-stored time is more than the clean delay (seconds times 1000, handed to
        // TimeUtils) before now.
        List<String> keys = accessTokenTimestampMap.entrySet().stream().filter(value -> value.getValue().before(TimeUtils.getTimestampBeforeNow(1000 * refreshTokenMapCleanDelaySeconds))).map(Map.Entry::getKey).collect(Collectors.toList());
        accessTokenFutureMap.keySet().removeAll(keys);
        accessTokenTimestampMap.keySet().removeAll(keys);
    }

    private Future<OAuth2AccessToken> putAccessTokenFuture(OAuth2RefreshToken refreshToken, Future<OAuth2AccessToken> oAuth2AccessTokenFuture) {
        // putIfAbsent keeps the earliest time, so an entry's age counts from the first refresh
        // even if later calls touch the key.
        accessTokenTimestampMap.putIfAbsent(refreshToken.getValue(), DateUtils.nowTimeStamp());
        return accessTokenFutureMap.putIfAbsent(refreshToken.getValue(), oAuth2AccessTokenFuture);
    }

    private FutureTask<OAuth2AccessToken> getAccessTokenFuture(OAuth2ProtectedResourceDetails resource, OAuth2RefreshToken refreshToken, AccessTokenRequest request) {
        // The task is only built here; the caller decides whether to run it, and
        // refreshAccessToken comes from the parent.
        return new FutureTask<>(() -> refreshAccessToken(resource, refreshToken, request));
    }
}
