package nc.core.util.aspects;

import com.netflix.hystrix.exception.HystrixRuntimeException;

import nc.core.util.exceptions.GeneralException;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

/**
 * Remote calls run as Hystrix commands, which wrap a failure in HystrixRuntimeException; this
 * hands the caller the GeneralException the failure answer was decoded into.
 */
@Aspect
public class HystrixExceptionAspect {

    /**
     * Applies to every method executed in any services package under nc.core.
     */
    @Around("execution(* nc.core..services..*.*(..))")
    public Object unwrapGeneralException(ProceedingJoinPoint joinPoint) throws Throwable {
        try {
            return joinPoint.proceed();
        } catch (HystrixRuntimeException e) {
            if (e.getCause() instanceof GeneralException) {
                // Rethrowing the cause keeps its message code, so callers can still test it with
                // msgCodeEquals.
                throw e.getCause();
            }
            // Any other Hystrix failure, such as a timeout, reaches the caller still wrapped.
            throw e;
        }
    }
}
