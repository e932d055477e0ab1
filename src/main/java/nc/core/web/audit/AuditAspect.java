package nc.core.web.audit;

import com.jayway.jsonpath.JsonPath;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.UUID;

import nc.core.systemutil.utils.MarkerUtils;
import nc.core.systemutil.utils.ParameterUtils;
import nc.core.util.annotations.DoNotLogRequestBody;
import nc.core.util.annotations.LogRequestBodyField;
import nc.core.util.configs.AuthenticationToken;
import nc.core.util.exceptions.GeneralException;
import nc.core.util.service.UserRequestService;
import nc.core.web.configuration.WebConfiguration;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.codehaus.jackson.map.ObjectMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Aspect
public class AuditAspect {
  private static Logger             logger        = LoggerFactory.getLogger(AuditAspect.class);
  // Web service configuration
  @Autowired
  private WebConfiguration          configuration;
  
  @Autowired
  private AuthenticationToken       authenticationToken;
  
  @Autowired
  private UserRequestService        userRequestService;
  
  /**
   * This is the codehaus Jackson 1 mapper, separate from the Jackson 2 mapper set up for HTTP, so
   * serializers registered there are not used when logging here.
   */
  private ObjectMapper              mapper        = new ObjectMapper();
  
  /**
   * @param configuration
   */
  public AuditAspect(final WebConfiguration configuration) {
    this.configuration = configuration;
  }
  
  /**
   * Log input and output parameters for public controller methods.
   * 
   * @param joinPoint
   * @return original result of the method
   * @throws Throwable exception thrown by the method
   */
  @Around("@annotation(org.springframework.web.bind.annotation.RequestMapping) && within(nc.core.web.controllers.AbstractController+)")
  protected Object auditActions(final ProceedingJoinPoint joinPoint) throws Throwable {
    String actionName = joinPoint.getSignature().getName();
    String moduleName = getModuleName(joinPoint);
    // The user UUID is read before the controller runs, so it reflects the caller as authenticated
    // on entry.
    UUID userUuid = authenticationToken.getUserUuid();
    
    Exception exception = null;
    Object result = null;
    try {
      result = joinPoint.proceed();
    }
    catch (Exception ex) {
      exception = ex;
    }
    Map<String, Object> parameters = ParameterUtils.mapParameters(new Object[] { "action", actionName, "module", moduleName, "userUuid",
        userUuid, "IP", userRequestService.getIp() });
    // Built before the error-only entries are added, so the message text never includes
    // messageCode, requestBody or parameters; those reach the logger only through the map
    // argument.
    String strParams = ". Parameters: " + ParameterUtils.buildParametersToString(parameters);
    if (exception != null) {
      if (exception instanceof GeneralException) {
        parameters.put("messageCode", ((GeneralException) exception).getMsgCode());
      }
      String parametersString = getParametersString(joinPoint);
      if (logRequestBody(joinPoint)) {
        if (joinPoint.getArgs().length > 0) {
          // The first argument is taken to be the request body.
          parameters.put("requestBody", joinPoint.getArgs()[0]);
        }
        putSeparateFieldIntoLogIfSpecified(joinPoint, parameters);
      }
      parameters.put("parameters", parametersString);
      logger.error(MarkerUtils.ncMarker(), configuration.getErrorLogMessage() + ": " + exception.getMessage() + strParams, parameters);
    }
    else {
      logger.info(MarkerUtils.ncMarker(), configuration.getSuccessLogMessage() + strParams, parameters);
    }
    // Rethrown only after logging, so callers and error handlers still receive the controller's
    // own exception.
    if (exception != null) {
      throw exception;
    }
    return result;
  }
  
  /**
   * Puts separate field into map with parameters to log if it is specified to do it. Field is enumerated by
   * value in jsonPath parameter in @LogRequestBodyField annotation.
   * 
   * @param joinPoint joinPoint
   * @param parameters map with parameters
   * @throws IOException if error occurs when creating JSON-string
   */
  private void putSeparateFieldIntoLogIfSpecified(final ProceedingJoinPoint joinPoint, final Map<String, Object> parameters)
      throws IOException {
    Annotation[] annotations = ((MethodSignature) joinPoint.getSignature()).getMethod().getAnnotations();
    for (Annotation annotation : annotations) {
      if (annotation instanceof LogRequestBodyField) {
        LogRequestBodyField logRequestBodyField = (LogRequestBodyField) annotation;
        String fieldName = logRequestBodyField.fieldName();
        String jsonPath = logRequestBodyField.jsonPath();
        boolean parseAsArray = logRequestBodyField.parseAsArray();
        Object requestBody = joinPoint.getArgs()[0];
        
        String requestBodyJson = mapper.writeValueAsString(requestBody);
        // Depending on the path, read returns either a single value or a list.
        Object parsedByPath = JsonPath.parse(requestBodyJson).read(jsonPath);
        // Wrap a single value into a list when it has to be logged as an array
        if (!(parsedByPath instanceof Collection) && parseAsArray) {
          // For example, a path yielding "abc" with parseAsArray set logs ["abc"]; a result that
          // is already a collection is kept as is.
          parsedByPath = Arrays.asList(parsedByPath);
        }
        parameters.put(fieldName, parsedByPath);
      }
    }
  }
  
  /**
   * Gets parameters string.
   * 
   * @param joinPoint which contains arguments
   * @return formatted string which represents arguments of metod in joinPoint
   */
  private String getParametersString(final ProceedingJoinPoint joinPoint) {
    String parametersString = "";
    for (Object parameter : joinPoint.getArgs()) {
      // For example, arguments (5, null) build " 5,  null, ", and trimming the last two characters
      // leaves " 5,  null".
      parametersString += " " + (parameter == null ? "null" : parameter.toString()) + ", ";
    }
    // With no arguments the string stays empty and is returned unchanged.
    if (parametersString.length() >= 2) {
      parametersString = parametersString.substring(0, parametersString.length() - 2);
    }
    return parametersString;
  }
  
  /**
   * @param joinPoint
   * @return true if we can print request body
   */
  private boolean logRequestBody(final ProceedingJoinPoint joinPoint) {
    // Only annotations declared on the method itself are checked, so @PostMapping or @PutMapping
    // do not count as POST or PUT here.
    Annotation[] annotations = ((MethodSignature) joinPoint.getSignature()).getMethod().getAnnotations();
    return isPostOrPut(annotations) && isAllowedToLog(annotations);
  }
  
  /**
   * @return true if method is post or put
   */
  private boolean isPostOrPut(final Annotation[] annotations) {
    for (Annotation annotation : annotations) {
      if (annotation instanceof RequestMapping) {
        RequestMethod[] requestMethods = ((RequestMapping) annotation).method();
        
        for (RequestMethod requestMethod : requestMethods) {
          // A mapping that declares no method, and so accepts any method, is not treated as POST
          // or PUT.
          if (requestMethod.equals(RequestMethod.POST) || requestMethod.equals(RequestMethod.PUT)) {
            return true;
          }
        }
      }
    }
    return false;
  }
  
  /**
   * @return true if method may print request body
   */
  private boolean isAllowedToLog(final Annotation[] annotations) {
    for (Annotation annotation : annotations) {
      if (annotation instanceof DoNotLogRequestBody) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * @param joinPoint
   * @return the name of module based on name of controller class
   */
  private String getModuleName(final ProceedingJoinPoint joinPoint) {
    String fullControllerName = joinPoint.getSignature().getDeclaringTypeName();
    return getModuleName(fullControllerName);
  }
  
  /**
   * @param beanName
   * @return name of module based on bean name
   */
  public String getModuleName(final String beanName) {
    // Every match of the configured namespace regex is removed from the class name; a name with no
    // match is returned unchanged.
    return beanName.replaceAll(configuration.getNameSpaceRegEx(), "");
  }
}
