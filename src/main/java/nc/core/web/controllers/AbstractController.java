/*
 * Base for controllers that wrap results in success response messages and read the caller's
 * identity from an authentication token. The detail variant of onSuccess rejects null before
 * delegating to onSuccessWithDetailsNoEmptyCheck, and every success message carries the text
 * "Success". getUserUuid reads the token field, which must be set by injection or the one-argument
 * constructor before use.
 */
package nc.core.web.controllers;

import java.util.UUID;

import nc.core.systemutil.base.response.ResponseMessage;
import nc.core.systemutil.base.response.ResponseMessageWithDetails;
import nc.core.util.configs.AuthenticationToken;
import nc.core.util.enums.MessageCodes;
import nc.core.util.exceptions.GeneralException;
import nc.core.web.utils.ResponseMessageUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.RequestMapping;

@ControllerAdvice
@RequestMapping("/action")
public abstract class AbstractController {

    private Logger logger = LoggerFactory.getLogger(AbstractController.class);

    @Autowired
    protected AuthenticationToken authenticationToken;

    protected AbstractController() {
    }

    public AbstractController(AuthenticationToken authenticationToken) {
        this.authenticationToken = authenticationToken;
    }

    /**
     * Throws GeneralException with GEN_ResultEmpty only for null; an empty list or empty string is
     * not null and still yields a success response.
     */
    public <T> ResponseMessageWithDetails<T> onSuccess(T details) {
        if (details == null) {
            throw new GeneralException(MessageCodes.GEN_ResultEmpty, "Details object empty");
        }
        return onSuccessWithDetailsNoEmptyCheck(details);
    }

    public ResponseMessage onSuccess() {
        return ResponseMessageUtils.newSuccessResponseMessage("Success");
    }

    /**
     * Passes details on without any null check, for callers that accept null details.
     */
    public <T> ResponseMessageWithDetails<T> onSuccessWithDetailsNoEmptyCheck(T details) {
        return ResponseMessageUtils.newSuccessResponseMessage(details, "Success");
    }

    public UUID getUserUuid() {
        return authenticationToken.getUserUuid();
    }
}
