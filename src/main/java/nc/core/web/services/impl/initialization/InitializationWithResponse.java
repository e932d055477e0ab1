/*
 * Contract for a setup routine whose init returns a value of type T.
 */
package nc.core.web.services.impl.initialization;

public interface InitializationWithResponse<T> {

	T init();
}
