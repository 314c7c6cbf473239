package com.sysazo.config.api;

import com.sysazo.config.jgate.comm.middlelevel.base.MethodCalling;
import com.sysazo.config.jgate.comm.middlelevel.base.ProgressSwitchers;
import com.sysazo.config.jgate.exceptions.GateException;
import com.sysazo.config.jgate.exceptions.GateFromServiceException;
import com.sysazo.config.jgate.exceptions.GateMethodInternalException;
import com.sysazo.config.jgate.exceptions.GateMethodInvocationException;
import com.sysazo.config.jgate.proxy.ServiceProxy;
import com.sysazo.config.utils.ProgressHandler;
import com.sysazo.config.utils.streams.SizedInputStream;

/**
 * Client-side proxy of a release node. Like ReleaseHubServerProxy, every method forwards to the
 * server method named by the string literal, on the instance named by nameOfInstance, and
 * translates gate exceptions the same way.
 */
public class ReleaseNodeProxy extends ServiceProxy {

	/**
	 * The node's version, to compare with WorldsBindingConstants.VERSION.
	 */
	public String getVersion() throws Exception {
		try {
			return (String) callMethod(new MethodCalling(nameOfInstance,
					"getVersion", new Object[] {}, 0), new Object[] {},
					new ProgressSwitchers(false, false, false), null);
		} catch (GateMethodInternalException e) {
			if (e.getCause() instanceof Exception)
				throw (Exception) e.getCause();
			else if (e.getCause() instanceof RuntimeException)
				throw new Exception(e.getCause());
			else
				throw new GateMethodInvocationException(
						"Error or unknown checked exception was thrown by a method.",
						e);
		} catch (GateFromServiceException e) {
			throw new Exception(e);
		} catch (GateException e) {
			throw new Exception(e);
		} catch (RuntimeException e) {
			throw new Exception(e);
		} catch (Exception e) {
			throw new Exception(e);
		}
	}

	/**
	 * Uploads data under name; the node checks it against hash. As in
	 * ReleaseHubServerProxy.importOperationWithStream, the stream and the handler travel in the
	 * second array with the trailing MethodCalling integer 2.
	 */
	public void uploadUpdateFile(final String name, final String hash,
			final SizedInputStream data, ProgressHandler handler)
			throws Exception {
		try {
			callMethod(new MethodCalling(nameOfInstance, "uploadUpdateFile",
					new Object[] { name, hash }, 2), new Object[] { data,
					handler }, new ProgressSwitchers(false, false, false), null);
		} catch (GateMethodInternalException e) {
			if (e.getCause() instanceof Exception)
				throw (Exception) e.getCause();
			else if (e.getCause() instanceof RuntimeException)
				throw new Exception(e.getCause());
			else
				throw new GateMethodInvocationException(
						"Error or unknown checked exception was thrown by a method.",
						e);
		} catch (GateFromServiceException e) {
			throw new Exception(e);
		} catch (GateException e) {
			throw new Exception(e);
		} catch (RuntimeException e) {
			throw new Exception(e);
		} catch (Exception e) {
			throw new Exception(e);
		}
	}

	/**
	 * Size in bytes of the jar the node holds under name. A null or non-Long answer fails during
	 * unboxing or the cast and is wrapped in Exception.
	 */
	public long getJarSize(final String name) throws Exception {
		try {
			return (Long) callMethod(new MethodCalling(nameOfInstance,
					"getJarSize", new Object[] { name }, 0), new Object[] {},
					new ProgressSwitchers(false, false, false), null);
		} catch (GateMethodInternalException e) {
			if (e.getCause() instanceof Exception)
				throw (Exception) e.getCause();
			else if (e.getCause() instanceof RuntimeException)
				throw new Exception(e.getCause());
			else
				throw new GateMethodInvocationException(
						"Error or unknown checked exception was thrown by a method.",
						e);
		} catch (GateFromServiceException e) {
			throw new Exception(e);
		} catch (GateException e) {
			throw new Exception(e);
		} catch (RuntimeException e) {
			throw new Exception(e);
		} catch (Exception e) {
			throw new Exception(e);
		}
	}
}
