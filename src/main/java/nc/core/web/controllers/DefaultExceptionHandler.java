/*
 * Turns any exception escaping a controller method into a failure response entity built by the
 * injected ResponseMessageUtils. handleAllException matches Exception, so it catches every
 * exception type not claimed by a more specific handler, and it prefixes the message before
 * delegating to onFailureEntity.
 */
package nc.core.web.controllers;

import javax.servlet.http.HttpServletRequest;

import nc.core.systemutil.base.response.ResponseMessageWithDetails;
import nc.core.web.utils.ResponseMessageUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;

@ControllerAdvice
public class DefaultExceptionHandler {

    private static final Logger logger = LoggerFactory.getLogger(DefaultExceptionHandler.class);

    @Autowired
    private ResponseMessageUtils responseMessageUtils;

    public ResponseEntity<ResponseMessageWithDetails> onFailureEntity(String message, Exception ex) {
        return responseMessageUtils.newFailureResponseEntity(message, ex);
    }

    @ExceptionHandler(Exception.class)
    public
    @ResponseBody
    ResponseEntity<ResponseMessageWithDetails> handleAllException(Exception ex, HttpServletRequest httpServletRequest) {
        // If the exception has no message, string concatenation writes "null" after the prefix.
        return onFailureEntity("DefaultExceptionHandler caught exception: " + ex.getMessage(), ex);
    }
}
