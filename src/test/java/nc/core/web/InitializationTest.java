/*
 * Drives the /action/initialize endpoints of the web module against the backing services it
 * reaches through Feign clients and simple discovery, then reads the results back through those
 * same clients. The post, call and json helpers and STUB_LOG come from AbstractWebTest. Two tests
 * change shared state and must put it back. One removes a discovery entry and restores it in
 * finally. The other replaces the translation cache of ResponseMessageUtils through reflection.
 * Log assertions read the captured standard output, and call counts come from the lines in
 * STUB_LOG.
 */
package nc.core.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import nc.AbstractWebTest;
import nc.core.fileService.util.services.feign.RepositoryFeignService;
import nc.core.menu.util.services.feign.SiteFeignService;
import nc.core.systemSettings.util.domain.restModule.RestModuleFilter;
import nc.core.systemSettings.util.services.feign.RestModuleFeignService;
import nc.core.systemSettings.util.services.feign.SystemMessageFeignService;
import nc.core.systemutil.base.page.OrderedPageFilter;
import nc.core.systemutil.base.response.ResponseMessage;
import nc.core.user.util.domain.userGroup.UserGroupFilter;
import nc.core.user.util.services.feign.RoleFeignService;
import nc.core.user.util.services.feign.UserGroupFeignService;
import nc.core.util.enums.AbstractMessageCodes;
import nc.core.util.enums.MessageCodes;
import nc.core.util.enums.basic.BasicRole;
import nc.core.util.exceptions.GeneralException;
import nc.core.web.services.impl.StaticConfigurationComponentImpl;
import nc.core.web.utils.ResponseMessageUtils;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.cloud.client.DefaultServiceInstance;
import org.springframework.cloud.client.discovery.simple.SimpleDiscoveryProperties;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * The output-capture extension supplies the CapturedOutput parameters, which let tests search the
 * log lines written to standard out.
 */
@ExtendWith(OutputCaptureExtension.class)
class InitializationTest extends AbstractWebTest {

    @Autowired
    private RoleFeignService roleService;
    @Autowired
    private UserGroupFeignService userGroupService;
    @Autowired
    private RestModuleFeignService restModuleService;
    @Autowired
    private SystemMessageFeignService systemMessageService;
    @Autowired
    private SiteFeignService siteService;
    @Autowired
    private RepositoryFeignService repositoryService;
    @Autowired
    private StaticConfigurationComponentImpl staticConfigurationComponent;
    /**
     * The instances map of these properties is the discovery registry, so removing an entry makes
     * that service unresolvable for the Feign clients.
     */
    @Autowired
    private SimpleDiscoveryProperties discoveryProperties;
    /**
     * Holds the messageCodesMap translation cache that
     * concurrentFirstFailuresLoadTheTranslationsOnce resets.
     */
    @Autowired
    private ResponseMessageUtils responseMessageUtils;

    /**
     * Both conditions must hold. A 200 answer whose JSON says success false still counts as a
     * failure.
     */
    private boolean succeeds(ResponseEntity<String> response) throws Exception {
        return response.getStatusCodeValue() == 200 && json(response).get("success").asBoolean();
    }

    @Test
    void initializeSetsUpTheMicroservicesAndARerunAddsNoDuplicates(CapturedOutput output) throws Exception {
        // The second run, with a one-item list, must also succeed. The counts below then show that
        // running twice created no second copy of roles, groups, rest modules, messages, site or
        // repository.
        assertTrue(succeeds(post("/action/initialize", "[]")));
        assertTrue(succeeds(post("/action/initialize", "[\"file\"]")));

        // Expects exactly one role per BasicRole constant.
        assertEquals(BasicRole.values().length, roleService.list().size());
        UserGroupFilter filter = new UserGroupFilter(1, 10);
        filter.setName("ADMINISTRATORS");
        // With exact-name matching, only a group named exactly ADMINISTRATORS is counted, so the
        // expected 1 rules out a duplicate.
        filter.setExactName(true);
        assertEquals(1, userGroupService.list(filter).getList().size());
        assertEquals(1, restModuleService.list(new RestModuleFilter(null, "/initialize", RequestMethod.POST, true, null, null, null, null))
                .getRestModuleDetailsList().size());
        // /test/any comes from MappingTestController, whose mapping has no HTTP method. The filter
        // leaves the method null, and it must still be registered exactly once.
        assertEquals(1, restModuleService.list(new RestModuleFilter(null, "/test/any", null, true, null, null, null, null))
                .getRestModuleDetailsList().size());
        // Expects one system message per AbstractMessageCodes constant.
        assertEquals(AbstractMessageCodes.values().length, systemMessageService.list().size());
        assertEquals(1, siteService.list(new OrderedPageFilter(1, 100, null, null)).getSites().size());
        assertNotNull(repositoryService.get(null, "Files", false).getUuid());
        // No one is signed in, so the logged userUuid is null. The IP is that of the local test
        // client.
        assertTrue(output.getOut().contains("Action succeeded. Parameters: action=initializeAll, module=Initialization, userUuid=null, IP=127.0.0.1"));
    }

    @Test
    void failuresAnswerJsonWithTheTranslatedCode(CapturedOutput output) throws Exception {
        // User and system settings are initialized first, so the file step is the only one that
        // can fail below.
        assertTrue(succeeds(post("/action/initialize/user", null)));
        assertTrue(succeeds(post("/action/initialize/systemSettings", null)));

        // remove returns the instance list so that finally can put it back, because later tests
        // use the same application context.
        List<DefaultServiceInstance> fileService = discoveryProperties.getInstances().remove("fileService");
        try {
            HttpHeaders english = new HttpHeaders();
            english.set("Accept-Language", "en");
            // The English Accept-Language header selects the English translation of the message
            // code.
            JsonNode failure = json(call(HttpMethod.POST, "/action/initialize/file", english, null));
            assertEquals("DISCOVERY_ServiceNotFound", failure.get("messageCode").asText());
            assertEquals("Service not found", failure.get("translation").asText());
        } finally {
            discoveryProperties.getInstances().put("fileService", fileService);
        }
        assertTrue(output.getOut().contains("Action failed: file not found"));

        // An initialization name that has no handler answers 500, and its body reports success
        // false.
        ResponseEntity<String> unknown = post("/action/initialize/nothing", null);
        assertEquals(500, unknown.getStatusCodeValue());
        assertFalse(json(unknown).get("success").asBoolean());
    }

    @Test
    void concurrentFirstFailuresLoadTheTranslationsOnce() throws Exception {
        assertTrue(succeeds(post("/action/initialize", "[]")));
        // Swapping in an empty map forces the next failure response to load the translations
        // again.
        ReflectionTestUtils.setField(responseMessageUtils, "messageCodesMap", new HashMap<>());
        Thread.sleep(200); // the stand-in's log lines come through a reader thread
        // This is the baseline count of translation loads so far. The final assertion expects
        // exactly one more than this.
        long loads = STUB_LOG.stream().filter("systemSettingsService GET /systemMessage"::equals).count();
        // The barrier holds all eight tasks until the last one arrives, so their first cache
        // lookups overlap.
        CyclicBarrier together = new CyclicBarrier(8);
        Callable<String> failure = () -> {
            together.await();
            ResponseEntity<ResponseMessage> answer = responseMessageUtils.newFailureResponseEntity("failed", new GeneralException(MessageCodes.GEN_ResourceNotFound, "missing"));
            return answer.getBody().getTranslation();
        };
        ExecutorService pool = Executors.newFixedThreadPool(8);
        // invokeAll waits for all eight tasks. Each one must get the same translation, in the
        // default language because no locale is set.
        for (Future<String> translation : pool.invokeAll(Collections.nCopies(8, failure))) {
            assertEquals("Išteklius nerastas", translation.get());
        }
        pool.shutdown();
        Thread.sleep(200);
        // Eight threads that miss the cache at the same moment must still cause a single GET
        // /systemMessage.
        assertEquals(loads + 1, STUB_LOG.stream().filter("systemSettingsService GET /systemMessage"::equals).count());
    }

    @Test
    void parametersAreLoadedFromTheSystemSettingsService() throws Exception {
        assertTrue(succeeds(post("/action/initialize", "[]")));
        assertTrue(succeeds(post("/action/initialize/parameters", "[]")));
        // After the parameters step, the component must return the value loaded from the system
        // settings service, as text.
        assertEquals("30", staticConfigurationComponent.getStaticParameter("SESSION_TIMEOUT_MINUTES"));
        // The menu variant is posted with no body and must still succeed.
        assertTrue(succeeds(post("/action/initialize/parameters/menu", null)));
    }
}
