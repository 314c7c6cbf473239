/*
 * Forwards repository operations to a remote service instance, so callers can use ConfigRepository
 * without handling the transport. Each method packs its arguments into a MethodCalling addressed
 * to nameOfInstance under a method name string, passes it to callMethod or callMethodAsync with
 * ProgressSwitchers and an optional handler, and then casts or returns the result. Most operations
 * have a blocking form and an Async twin that returns a String instead of the remote result. All
 * of them translate failures the same way. An Exception cause of a GateMethodInternalException is
 * rethrown unchanged, any other cause becomes a GateMethodInvocationException, and the remaining
 * failures are wrapped once in a plain Exception. disableSaving and enableSaving do nothing, and
 * no fields are declared, so nameOfInstance is the only value the methods share.
 */
package com.sysazo.config.api.hub;

import com.sysazo.config.api.TransferableFileStorage;
import com.sysazo.config.jgate.comm.middlelevel.base.MethodCalling;
import com.sysazo.config.jgate.comm.middlelevel.base.ProgressSwitchers;
import com.sysazo.config.jgate.exceptions.GateException;
import com.sysazo.config.jgate.exceptions.GateFromServiceException;
import com.sysazo.config.jgate.exceptions.GateMethodInternalException;
import com.sysazo.config.jgate.exceptions.GateMethodInvocationException;
import com.sysazo.config.jgate.proxy.ServiceProxy;
import com.sysazo.config.jgate.proxy.handlers.AsyncHandler;
import com.sysazo.config.jgate.proxy.handlers.AsyncMethodHandler;
import com.sysazo.config.jgate.proxy.handlers.AsyncProgressMethodHandler;
import com.sysazo.config.jgate.proxy.handlers.SyncMethodHandler;
import com.sysazo.config.jgate.proxy.handlers.SyncProgressMethodHandler;
import com.sysazo.config.jgate.proxy.progress.ProgressWorker;
import com.sysazo.config.utils.ProgressHandler;
import com.sysazo.config.utils.streams.SizedInputStream;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Each method builds a new MethodCalling and a new ProgressSwitchers on every invocation, so this
 * class keeps no mutable state of its own. The switches are (false, false, false) in every call
 * except newRelease and newReleaseAsync, which set the third flag on both of their paths.
 */
public class ReleaseHubServerProxy extends ServiceProxy implements ConfigRepository {
	/**
	 * Empty body: unlike the other members it makes no call through callMethod, so it returns at
	 * once and cannot fail.
	 */
	@Override
	public void disableSaving() {
	}

	/**
	 * Also empty. Its throws Exception clause means the overridden method must allow Exception
	 * too, since an override cannot widen its throws clause, yet nothing here throws.
	 */
	@Override
	public void enableSaving() throws Exception {
	}

	/**
	 * Sends data as the only argument and discards whatever callMethod returns. The trailing 0
	 * with an empty second array is the form used by every call whose remote method neither takes
	 * nor yields a SizedInputStream.
	 */
	public void logAction(final ActionLogItem data) throws Exception {
		// The last argument is null because a blocking call has no callback. Apart from
		// newRelease, every blocking method in this class passes null there.
		try {
			callMethod(new MethodCalling(nameOfInstance, "logAction",
					new Object[] { data }, 0), new Object[] {},
					new ProgressSwitchers(false, false, false), null);
		} catch (GateMethodInternalException e) {
			// A cause that is an Exception is rethrown unchanged instead of wrapped: if the cause
			// is an IOException, the caller catches an IOException. A null cause fails both
			// instanceof tests and ends in the GateMethodInvocationException branch, as does an
			// Error. That exception leaves the method directly, because Java never hands an
			// exception thrown in one catch block to the other catch clauses of the same try.
			if (e.getCause() instanceof Exception)
				throw (Exception) e.getCause();
			else if (e.getCause() instanceof RuntimeException)
				throw new Exception(e.getCause());
			else
				throw new GateMethodInvocationException(
						"Error or unknown checked exception was thrown by a method.",
						e);
		} catch (GateFromServiceException e) {
			// The service-side failure is kept as the cause of a plain Exception, so callers that
			// need the gate type must look at getCause().
			throw new Exception(e);
		} catch (GateException e) {
			// Clause order matters: Java rejects a catch placed after one for a supertype, so a
			// new clause for a more specific gate exception must go above any clause that names
			// one of its supertypes.
			throw new Exception(e);
		} catch (RuntimeException e) {
			// Any other RuntimeException thrown inside the try is wrapped here as well and reaches
			// the caller as the cause of a checked Exception.
			throw new Exception(e);
		} catch (Exception e) {
			// This catch takes whatever the earlier clauses did not. It must stay last, because
			// Java rejects any clause placed after a catch for Exception.
			throw new Exception(e);
		}
	}

	/**
	 * Sends the same argument array as logAction through callMethodAsync with the caller's
	 * AsyncHandler. It returns the String from callMethodAsync, although logAction itself returns
	 * nothing.
	 */
	public String logActionAsync(final ActionLogItem data, AsyncHandler handler)
			throws Exception {
		try {
			return callMethodAsync(new MethodCalling(nameOfInstance,
					"logAction", new Object[] { data }, 0), new Object[] {},
					new ProgressSwitchers(false, false, false), handler);
		} catch (GateMethodInternalException e) {
			// The same translation applies to failures raised while the asynchronous call is being
			// started. Anything reported later through handler does not pass through these
			// clauses.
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
	 * The array initializer boxes limit into an Integer. No range check is made, so a zero or
	 * negative limit is forwarded as given.
	 */
	public List<ActionLogItem> getLogActions(final int limit) throws Exception {
		try {
			// The List cast is unchecked and only confirms that the result is a List. An element
			// of another type surfaces later as a ClassCastException where the caller reads it,
			// outside this try and so without the wrapping below.
			return (List<ActionLogItem>) callMethod(
					new MethodCalling(nameOfInstance, "getLogActions",
							new Object[] { limit }, 0), new Object[] {},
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
	 * Forwards limit boxed in the same way. The List that getLogActions yields is not returned
	 * here, only the String from callMethodAsync.
	 */
	public String getLogActionsAsync(final int limit, AsyncHandler handler)
			throws Exception {
		try {
			return callMethodAsync(new MethodCalling(nameOfInstance,
					"getLogActions", new Object[] { limit }, 0),
					new Object[] {}, new ProgressSwitchers(false, false, false),
					handler);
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
	 * Sends operationType, destItem and sourceItems in this order. doOperationAsync,
	 * importOperationWithStream, checkOperation and their twins place the same three values first
	 * in the same order, so a change to the order has to be made in all of them.
	 */
	@Override
	public String doOperation(final ConfigItemOperationType operationType,
			final ConfigItemRecord destItem,
			final List<ConfigItemRecord> sourceItems) throws Exception {
		try {
			// A (String) cast accepts null, so a null remote result comes back as null. Any other
			// type fails the cast with a ClassCastException, which the RuntimeException clause
			// wraps.
			return (String) callMethod(
					new MethodCalling(nameOfInstance, "doOperation",
							new Object[] { operationType, destItem,
									sourceItems }, 0), new Object[] {},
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
	 * Same three positional arguments and trailing 0 as doOperation, with the caller's
	 * AsyncHandler in place of null.
	 */
	public String doOperationAsync(final ConfigItemOperationType operationType,
			final ConfigItemRecord destItem,
			final List<ConfigItemRecord> sourceItems, AsyncHandler handler)
			throws Exception {
		try {
			return callMethodAsync(new MethodCalling(nameOfInstance,
					"doOperation", new Object[] { operationType, destItem,
							sourceItems }, 0), new Object[] {},
					new ProgressSwitchers(false, false, false), handler);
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
	 * Only this method and its Async twin split their inputs. The three descriptors go into the
	 * MethodCalling array with trailing 2, while the SizedInputStream and the progress handler go
	 * into the second array.
	 */
	@Override
	public void importOperationWithStream(
			final ConfigItemOperationType operationType,
			final ConfigItemRecord destItem,
			final List<ConfigItemRecord> sourceItems,
			final SizedInputStream data, ProgressHandler handler)
			throws Exception {
		try {
			// The ProgressHandler travels in the second array beside data, not as the final
			// argument. The final argument stays null as in the other blocking calls, and the
			// switches stay (false, false, false).
			callMethod(new MethodCalling(nameOfInstance,
					"importOperationWithStream", new Object[] { operationType,
							destItem, sourceItems }, 2), new Object[] { data,
					handler }, new ProgressSwitchers(false, false, false),
					null);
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
	 * Takes two handlers with different roles. progressHandler goes into the second array next to
	 * data, in the slot the blocking form uses for its handler, while handler is the AsyncHandler
	 * given to callMethodAsync.
	 */
	public String importOperationWithStreamAsync(
			final ConfigItemOperationType operationType,
			final ConfigItemRecord destItem,
			final List<ConfigItemRecord> sourceItems,
			final SizedInputStream data, ProgressHandler progressHandler,
			AsyncHandler handler) throws Exception {
		try {
			// Keeps trailing 2 and the same array split as importOperationWithStream, so the
			// remote side receives the call in the same shape from both forms.
			return callMethodAsync(new MethodCalling(nameOfInstance,
					"importOperationWithStream", new Object[] { operationType,
							destItem, sourceItems }, 2), new Object[] { data,
					progressHandler }, new ProgressSwitchers(false, false, false), handler);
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
	 * Chooses between two calling paths by the runtime type of handler. A
	 * SyncProgressMethodHandler routes the call through doWorkerProgress with a ProgressWorker,
	 * and any other handler, including null, takes the direct callMethod path.
	 */
	public String newRelease(final ConfigItemRecord destItem,
			final List<ConfigItemRecord> sourceItems,
			final String targetVersion, SyncMethodHandler handler)
			throws Exception {
		try {
			// For example, a SyncProgressMethodHandler takes this branch, while a plain
			// SyncMethodHandler or null fails the instanceof test and falls to the else branch.
			if (handler instanceof SyncProgressMethodHandler) {
				// The arguments are copied into a final local array so the anonymous
				// ProgressWorker can capture them. handler is captured as well, which compiles
				// only because it is never reassigned in this method.
				final Object[] objects = new Object[] { destItem, sourceItems,
						targetVersion };
				// doWorkerProgress receives the worker and the same handler cast to
				// SyncProgressMethodHandler. That cast cannot fail, because the instanceof test
				// above guards it.
				return (String) doWorkerProgress(new ProgressWorker() {
					@Override
					public Object callMethodInWorker() throws Exception {
						// Inside the worker the call uses the three-argument MethodCalling and the
						// callMethod form without the second array. The else branch instead passes
						// trailing 0 and an empty array. Both paths set the third
						// ProgressSwitchers flag and pass handler through.
						return (String) callMethod(new MethodCalling(nameOfInstance,
								"newRelease", objects),
								new ProgressSwitchers(false, false, true),
								handler);
					}
				}, (SyncProgressMethodHandler) handler);
			} else
				return (String) callMethod(new MethodCalling(nameOfInstance,
						"newRelease", new Object[] { destItem, sourceItems,
								targetVersion }, 0), new Object[] {},
						new ProgressSwitchers(false, false, true), handler);
		} catch (GateMethodInternalException e) {
			// The if and else branches sit in one try, so these clauses handle failures from
			// either path in the same way.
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
	 * Mirrors newRelease for asynchronous handlers. An AsyncProgressMethodHandler goes through
	 * doWorkerProgress, and any other value, including null, goes straight to callMethodAsync with
	 * trailing 0 and an empty array.
	 */
	public String newReleaseAsync(final ConfigItemRecord destItem,
			final List<ConfigItemRecord> sourceItems,
			final String targetVersion, AsyncMethodHandler handler)
			throws Exception {
		try {
			if (handler instanceof AsyncProgressMethodHandler) {
				final Object[] objects = new Object[] { destItem, sourceItems,
						targetVersion };
				// The worker returns the String from callMethodAsync as an Object, and the outer
				// (String) cast restores the type. A non-String value from doWorkerProgress would
				// fail that cast and be wrapped by the RuntimeException clause.
				return (String) doWorkerProgress(new ProgressWorker() {
					@Override
					public Object callMethodInWorker() throws Exception {
						// As in newRelease, the worker path uses the three-argument MethodCalling
						// and sets the third switch, passing the original handler rather than the
						// cast one.
						return callMethodAsync(new MethodCalling(
								nameOfInstance, "newRelease", objects),
								new ProgressSwitchers(false, false, true),
								handler);
					}
				}, (AsyncProgressMethodHandler) handler);
			} else
				return callMethodAsync(new MethodCalling(nameOfInstance,
						"newRelease", new Object[] { destItem, sourceItems,
								targetVersion }, 0), new Object[] {},
						new ProgressSwitchers(false, false, true), handler);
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
	 * Takes the same three arguments as doOperation but expects a Boolean reply instead of a
	 * String.
	 */
	@Override
	public boolean checkOperation(final ConfigItemOperationType operationType,
			final ConfigItemRecord destItem,
			final List<ConfigItemRecord> sourceItems) throws Exception {
		try {
			// The result is cast to Boolean and then unboxed to boolean. A null result throws
			// NullPointerException during unboxing, and a non-Boolean result throws
			// ClassCastException. Both are RuntimeExceptions, so the caller receives them as the
			// cause of a plain Exception rather than as false.
			return (Boolean) callMethod(
					new MethodCalling(nameOfInstance, "checkOperation",
							new Object[] { operationType, destItem,
									sourceItems }, 0), new Object[] {},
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
	 * Returns the String from callMethodAsync, so the boolean answer of checkOperation is not
	 * available from this return value.
	 */
	public String checkOperationAsync(
			final ConfigItemOperationType operationType,
			final ConfigItemRecord destItem,
			final List<ConfigItemRecord> sourceItems, AsyncHandler handler)
			throws Exception {
		try {
			return callMethodAsync(new MethodCalling(nameOfInstance,
					"checkOperation", new Object[] { operationType, destItem,
							sourceItems }, 0), new Object[] {},
					new ProgressSwitchers(false, false, false), handler);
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
	 * Calls "getItems" with items and repositoryId. The List cast is unchecked, in the same way as in
	 * getLogActions.
	 */
	@Override
	public List<ConfigItemRecord> getItems(final List<ConfigItemRecord> items,
			final String repositoryId) throws Exception {
		// items and repositoryId are forwarded as given. A null list or id is not checked here and
		// reaches the remote method unchanged.
		try {
			return (List<ConfigItemRecord>) callMethod(new MethodCalling(
					nameOfInstance, "getItems", new Object[] { items, repositoryId },
					0), new Object[] {}, new ProgressSwitchers(false, false,
					false), null);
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
	 * Keeps the same two-element array and trailing 0 as getItems. Only the String from
	 * callMethodAsync is returned.
	 */
	public String getItemsAsync(final List<ConfigItemRecord> items,
			final String repositoryId, AsyncHandler handler) throws Exception {
		try {
			return callMethodAsync(new MethodCalling(nameOfInstance,
					"getItems", new Object[] { items, repositoryId }, 0),
					new Object[] {}, new ProgressSwitchers(false, false, false),
					handler);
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
	 * Sends targetRelease alone. Each JarRecord in the returned list has the type that getJar
	 * takes as its argument, and the unchecked cast leaves the element types unverified here.
	 */
	public List<JarRecord> getJarsForRelease(final String targetRelease)
			throws Exception {
		try {
			return (List<JarRecord>) callMethod(new MethodCalling(
					nameOfInstance, "getJarsForRelease",
					new Object[] { targetRelease }, 0), new Object[] {},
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
	 * Same single argument and trailing 0 as getJarsForRelease, with the caller's AsyncHandler.
	 */
	public String getJarsForReleaseAsync(final String targetRelease,
			AsyncHandler handler) throws Exception {
		try {
			return callMethodAsync(new MethodCalling(nameOfInstance,
					"getJarsForRelease", new Object[] { targetRelease }, 0),
					new Object[] {}, new ProgressSwitchers(false, false, false),
					handler);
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
	 * Nothing in this method reads or closes the returned SizedInputStream, so consuming and
	 * closing it is left to the caller.
	 */
	public SizedInputStream getJar(final JarRecord jar) throws Exception {
		try {
			return (SizedInputStream) callMethod(new MethodCalling(
					nameOfInstance, "getJar", new Object[] { jar }, 1),
					new Object[] {}, new ProgressSwitchers(false, false, false),
					null);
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
	 * Keeps the trailing 1 of getJar, so both forms describe the call the same way. The stream
	 * itself does not come back from this method, only the String from callMethodAsync.
	 */
	public String getJarAsync(final JarRecord jar, AsyncHandler handler)
			throws Exception {
		try {
			return callMethodAsync(new MethodCalling(nameOfInstance, "getJar",
					new Object[] { jar }, 1), new Object[] {},
					new ProgressSwitchers(false, false, false), handler);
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
	 * Calls "getItem" with record and repositoryId. A null result passes the cast and is returned as
	 * null.
	 */
	@Override
	public ConfigItemRecord getItem(final ConfigItemRecord record,
			final String repositoryId) throws Exception {
		// Sends record and then repositoryId. getItemAsync must keep the same order and trailing 0
		// so that both forms reach the remote method with the same arguments.
		try {
			return (ConfigItemRecord) callMethod(new MethodCalling(
					nameOfInstance, "getItem", new Object[] { record, repositoryId },
					0), new Object[] {}, new ProgressSwitchers(false, false,
					false), null);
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
	 * Same arguments and trailing 0 as getItem. The record is not returned here.
	 */
	public String getItemAsync(final ConfigItemRecord record,
			final String repositoryId, AsyncHandler handler) throws Exception {
		try {
			return callMethodAsync(new MethodCalling(nameOfInstance, "getItem",
					new Object[] { record, repositoryId }, 0), new Object[] {},
					new ProgressSwitchers(false, false, false), handler);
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
	 * Uses the same Boolean unboxing as checkOperation, so a null answer becomes a wrapped
	 * NullPointerException rather than false.
	 */
	public boolean checkUserName(final String user) throws Exception {
		try {
			return (Boolean) callMethod(new MethodCalling(nameOfInstance,
					"checkUserName", new Object[] { user }, 0), new Object[] {},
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
	 * Forwards user through callMethodAsync. The boolean that checkUserName would unbox is not
	 * part of this String result.
	 */
	public String checkUserNameAsync(final String user, AsyncHandler handler)
			throws Exception {
		try {
			return callMethodAsync(new MethodCalling(nameOfInstance,
					"checkUserName", new Object[] { user }, 0),
					new Object[] {}, new ProgressSwitchers(false, false, false),
					handler);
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
	 * Sends releaseVersion alone and returns a List. getFullModule takes the same releaseVersion
	 * plus a moduleName and returns a single EngineModule instead.
	 */
	@Override
	public List<EngineModule> getModules(final String releaseVersion)
			throws Exception {
		try {
			// The unchecked List<EngineModule> cast verifies only the List type. Elements are
			// checked when the caller uses them, outside this try.
			return (List<EngineModule>) callMethod(new MethodCalling(
					nameOfInstance, "getModules",
					new Object[] { releaseVersion }, 0), new Object[] {},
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
	 * Same single-argument array and trailing 0 as getModules.
	 */
	public String getModulesAsync(final String releaseVersion,
			AsyncHandler handler) throws Exception {
		try {
			return callMethodAsync(new MethodCalling(nameOfInstance,
					"getModules", new Object[] { releaseVersion }, 0),
					new Object[] {}, new ProgressSwitchers(false, false, false),
					handler);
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
	 * Sends releaseVersion and then moduleName. A null result passes the (EngineModule) cast and
	 * is returned as null.
	 */
	public EngineModule getFullModule(final String releaseVersion,
			final String moduleName) throws Exception {
		try {
			return (EngineModule) callMethod(new MethodCalling(nameOfInstance,
					"getFullModule", new Object[] { releaseVersion, moduleName },
					0), new Object[] {}, new ProgressSwitchers(false, false,
					false), null);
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
	 * Keeps the order releaseVersion, moduleName and trailing 0 of getFullModule.
	 */
	public String getFullModuleAsync(final String releaseVersion,
			final String moduleName, AsyncHandler handler) throws Exception {
		try {
			return callMethodAsync(
					new MethodCalling(nameOfInstance, "getFullModule",
							new Object[] { releaseVersion, moduleName }, 0),
					new Object[] {}, new ProgressSwitchers(false, false, false),
					handler);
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
	 * Calls "getDirs" with itemRecords and repositoryId. The List cast is unchecked.
	 */
	@Override
	public List<ConfigDir> getDirs(final List<ConfigItemRecord> itemRecords,
			final String repositoryId) throws Exception {
		// getDirsAsync sends the same array and trailing 0, so a change to the arguments here has
		// to be made there as well.
		try {
			return (List<ConfigDir>) callMethod(new MethodCalling(
					nameOfInstance, "getDirs",
					new Object[] { itemRecords, repositoryId }, 0), new Object[] {},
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
	 * Passes itemRecords and repositoryId exactly as getDirs does. The List of ConfigDir is not
	 * returned.
	 */
	public String getDirsAsync(final List<ConfigItemRecord> itemRecords,
			final String repositoryId, AsyncHandler handler) throws Exception {
		try {
			return callMethodAsync(new MethodCalling(nameOfInstance, "getDirs",
					new Object[] { itemRecords, repositoryId }, 0),
					new Object[] {}, new ProgressSwitchers(false, false, false),
					handler);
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
	 * Returns a SizedInputStream for itemRecord and repositoryId. Like the other stream-returning
	 * calls, it passes 1 as the trailing integer.
	 */
	@Override
	public SizedInputStream downloadDir(final ConfigItemRecord itemRecord,
			final String repositoryId) throws Exception {
		// The stream is returned unread. Reading and closing it is left to the caller, as with
		// getJar.
		try {
			return (SizedInputStream) callMethod(new MethodCalling(
					nameOfInstance, "downloadDir", new Object[] { itemRecord,
							repositoryId }, 1), new Object[] {},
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
	 * Uses trailing 1 like downloadDir. The returned String is not the stream.
	 */
	public String downloadDirAsync(final ConfigItemRecord itemRecord,
			final String repositoryId, AsyncHandler handler) throws Exception {
		try {
			return callMethodAsync(new MethodCalling(nameOfInstance,
					"downloadDir", new Object[] { itemRecord, repositoryId }, 1),
					new Object[] {}, new ProgressSwitchers(false, false, false),
					handler);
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
	 * Needs only releaseVersion, unlike downloadDir, which also takes an item and a repositoryId.
	 * Like the other stream-returning calls it uses trailing 1 and returns the stream unread.
	 */
	public SizedInputStream downloadReleaseModelFiles(final String releaseVersion)
			throws Exception {
		try {
			return (SizedInputStream) callMethod(new MethodCalling(
					nameOfInstance, "downloadReleaseModelFiles",
					new Object[] { releaseVersion }, 1), new Object[] {},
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
	 * Same single argument and trailing 1 as downloadReleaseModelFiles.
	 */
	public String downloadReleaseModelFilesAsync(final String releaseVersion,
			AsyncHandler handler) throws Exception {
		try {
			return callMethodAsync(new MethodCalling(nameOfInstance,
					"downloadReleaseModelFiles", new Object[] { releaseVersion },
					1), new Object[] {}, new ProgressSwitchers(false, false, false),
					handler);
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
	 * Returns a SizedInputStream for itemRecords and repositoryId, with the trailing integer 1.
	 */
	@Override
	public SizedInputStream readItemWithContent(
			final List<ConfigItemRecord> itemRecords, final String repositoryId)
			throws Exception {
		// Sends the whole itemRecords list and returns one stream for all of it, whereas getItems
		// sends a list with trailing 0 and expects a List of records back.
		try {
			return (SizedInputStream) callMethod(new MethodCalling(
					nameOfInstance, "readItemWithContent", new Object[] {
							itemRecords, repositoryId }, 1), new Object[] {},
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
	 * Keeps trailing 1 and the itemRecords, repositoryId order of readItemWithContent.
	 */
	public String readItemWithContentAsync(
			final List<ConfigItemRecord> itemRecords, final String repositoryId,
			AsyncHandler handler) throws Exception {
		try {
			return callMethodAsync(new MethodCalling(nameOfInstance,
					"readItemWithContent", new Object[] { itemRecords, repositoryId },
					1), new Object[] {}, new ProgressSwitchers(false, false, false),
					handler);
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
	 * Sends an empty argument array, so only the method name string distinguishes this call. A
	 * null result passes the (String) cast.
	 */
	@Override
	public String getRepositoryId() throws Exception {
		try {
			return (String) callMethod(new MethodCalling(nameOfInstance,
					"getRepositoryId", new Object[] {}, 0), new Object[] {},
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

	public String getRepositoryIdAsync(AsyncHandler handler) throws Exception {
		try {
			// Empty argument array and trailing 0, as in getRepositoryId, with the caller's
			// AsyncHandler.
			return callMethodAsync(new MethodCalling(nameOfInstance,
					"getRepositoryId", new Object[] {}, 0), new Object[] {},
					new ProgressSwitchers(false, false, false), handler);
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
	 * Sends the whole repositories list as one argument and discards whatever callMethod returns.
	 */
	@Override
	public void setAllRepositories(final List<ConfigRepository> repositories)
			throws Exception {
		try {
			callMethod(new MethodCalling(nameOfInstance, "setAllRepositories",
					new Object[] { repositories }, 0), new Object[] {},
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
	 * Returns the String from callMethodAsync, even though setAllRepositories itself is void.
	 */
	public String setAllRepositoriesAsync(
			final List<ConfigRepository> repositories, AsyncHandler handler)
			throws Exception {
		try {
			return callMethodAsync(new MethodCalling(nameOfInstance,
					"setAllRepositories", new Object[] { repositories }, 0),
					new Object[] {}, new ProgressSwitchers(false, false, false),
					handler);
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
	 * Takes no arguments. As in checkOperation, a null or non-Boolean reply fails the cast or the
	 * unboxing and is wrapped by the RuntimeException clause.
	 */
	public boolean isAdmin() throws Exception {
		try {
			return (Boolean) callMethod(new MethodCalling(nameOfInstance,
					"isAdmin", new Object[] {}, 0), new Object[] {},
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
	 * Empty argument array and trailing 0. The boolean reply does not come back from this method.
	 */
	public String isAdminAsync(AsyncHandler handler) throws Exception {
		try {
			return callMethodAsync(new MethodCalling(nameOfInstance, "isAdmin",
					new Object[] {}, 0), new Object[] {}, new ProgressSwitchers(
					false, false, false), handler);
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
	 * Calls "getRelease" with releaseId, storage and file as ordinary positional arguments. The
	 * second array stays empty, so none of them is passed the way importOperationWithStream passes
	 * its stream.
	 */
	@Override
	public Release getRelease(final String releaseId,
			final TransferableFileStorage storage, final File file)
			throws Exception {
		// This method neither reads nor writes file or storage itself; both are placed in the
		// positional array next to releaseId and forwarded.
		try {
			return (Release) callMethod(new MethodCalling(nameOfInstance,
					"getRelease", new Object[] { releaseId, storage, file },
					0), new Object[] {}, new ProgressSwitchers(false, false,
					false), null);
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

	public String getReleaseAsync(final String releaseId,
			final TransferableFileStorage storage, final File file,
			AsyncHandler handler) throws Exception {
		try {
			// Same three positional arguments, empty second array and trailing 0 as getRelease.
			return callMethodAsync(new MethodCalling(nameOfInstance,
					"getRelease", new Object[] { releaseId, storage, file },
					0), new Object[] {}, new ProgressSwitchers(false, false,
					false), handler);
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
	 * Sends itemSets as one nested-list argument, followed by repositoryId and operationType. A null
	 * result passes the cast.
	 */
	@Override
	public ConfigItemsBulk getMultipleItems(
			final List<List<ConfigItemRecord>> itemSets, final String repositoryId,
			final GetMultipleItemsType operationType) throws Exception {
		// The outer list is forwarded as it is, so an empty or null itemSets reaches the remote
		// method without a local check.
		try {
			return (ConfigItemsBulk) callMethod(new MethodCalling(
					nameOfInstance, "getMultipleItems", new Object[] {
							itemSets, repositoryId, operationType }, 0),
					new Object[] {}, new ProgressSwitchers(false, false, false),
					null);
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

	public String getMultipleItemsAsync(
			final List<List<ConfigItemRecord>> itemSets, final String repositoryId,
			final GetMultipleItemsType operationType, AsyncHandler handler)
			throws Exception {
		try {
			// Keeps the order itemSets, repositoryId, operationType and trailing 0 of
			// getMultipleItems.
			return callMethodAsync(new MethodCalling(nameOfInstance,
					"getMultipleItems", new Object[] { itemSets, repositoryId,
							operationType }, 0), new Object[] {},
					new ProgressSwitchers(false, false, false), handler);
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
	 * Takes no arguments and returns the String reply. A null reply passes the cast and comes back
	 * as null.
	 */
	public String doClean() throws Exception {
		try {
			return (String) callMethod(new MethodCalling(nameOfInstance,
					"doClean", new Object[] {}, 0), new Object[] {},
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

	public String doCleanAsync(AsyncHandler handler) throws Exception {
		try {
			// Same empty argument array as doClean. The String returned here comes from
			// callMethodAsync, not from the remote doClean.
			return callMethodAsync(new MethodCalling(nameOfInstance, "doClean",
					new Object[] {}, 0), new Object[] {},
					new ProgressSwitchers(false, false, false), handler);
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
	 * The List<String> cast is unchecked. A non-String element fails only when the caller reads
	 * it, outside the wrapping done here.
	 */
	public List<String> listReleaseBuildCommands() throws Exception {
		try {
			return (List<String>) callMethod(new MethodCalling(nameOfInstance,
					"listReleaseBuildCommands", new Object[] {}, 0),
					new Object[] {},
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

	public String listReleaseBuildCommandsAsync(AsyncHandler handler)
			throws Exception {
		try {
			// Empty argument array and trailing 0, matching listReleaseBuildCommands.
			return callMethodAsync(new MethodCalling(nameOfInstance,
					"listReleaseBuildCommands", new Object[] {}, 0),
					new Object[] {}, new ProgressSwitchers(false, false, false),
					handler);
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
	 * The Map<String, String> cast checks only the Map type. A key or value of another type
	 * appears as a ClassCastException where the caller reads it, outside this try.
	 */
	public Map<String, String> listSupposedJDKs() throws Exception {
		try {
			return (Map<String, String>) callMethod(new MethodCalling(
					nameOfInstance, "listSupposedJDKs", new Object[] {}, 0),
					new Object[] {}, new ProgressSwitchers(false, false, false),
					null);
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
	 * Same empty argument array and trailing 0 as listSupposedJDKs. The Map is not returned here,
	 * only the String from callMethodAsync.
	 */
	public String listSupposedJDKsAsync(AsyncHandler handler) throws Exception {
		try {
			return callMethodAsync(new MethodCalling(nameOfInstance,
					"listSupposedJDKs", new Object[] {}, 0), new Object[] {},
					new ProgressSwitchers(false, false, false), handler);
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
