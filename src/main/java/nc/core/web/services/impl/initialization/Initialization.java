/*
 * Contract for a one-step setup routine whose init may throw checked exceptions.
 */
package nc.core.web.services.impl.initialization;

public interface Initialization {

	void init() throws Exception;
}
