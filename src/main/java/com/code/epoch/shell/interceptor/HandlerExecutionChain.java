package com.code.epoch.shell.interceptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Handler execution chain, consisting of handler object and any handler interceptors.
 * Returned by {@link HandlerMapping#getHandler}.
 *
 * @see HandlerInterceptor
 */
public class HandlerExecutionChain {

	private static final Log logger = LogFactory.getLog(HandlerExecutionChain.class);

	private final Object handler;

	private List<HandlerInterceptor> interceptorList;

	/**
	 * Index of the last interceptor whose preHandle returned true. -1 means none succeeded, so
	 * afterCompletion calls nobody.
	 */
	private int interceptorIndex = -1;

	/**
	 * Create a new HandlerExecutionChain.
	 * @param handler the handler object to execute
	 */
	public HandlerExecutionChain(Object handler) {
		this(handler, null);
	}

	/**
	 * Create a new HandlerExecutionChain.
	 * @param handler the handler object to execute
	 * @param interceptors the array of interceptors to apply
	 * (in the given order) before the handler itself executes
	 */
	public HandlerExecutionChain(Object handler, HandlerInterceptor[] interceptors) {
		this.handler = handler;
		// The list is never null after construction, so the add methods need no check.
		initInterceptorList(interceptors);
	}

	public Object getHandler() {
		return this.handler;
	}

	public void addInterceptor(HandlerInterceptor interceptor) {
		this.interceptorList.add(interceptor);
	}

	public void addInterceptors(HandlerInterceptor[] interceptors) {
		// interceptors must not be null, or Arrays.asList throws.
		this.interceptorList.addAll(Arrays.asList(interceptors));
	}

	/**
	 * Initialize the interceptor list with the given interceptors.
	 */
	private void initInterceptorList(HandlerInterceptor[] interceptors) {
		if (this.interceptorList == null) {
			this.interceptorList = new ArrayList<>();
		}
		if (null != interceptors) {
			this.interceptorList.addAll(Arrays.asList(interceptors));
		}
	}

	/**
	 * Return the list of interceptors to apply (in the given order).
	 * @return the list of HandlerInterceptor instances
	 */
	public List<HandlerInterceptor> getInterceptors() {
		// This is the live list, so changes made through it alter the chain.
		return this.interceptorList;
	}

	/**
	 * Apply preHandle methods of registered interceptors.
	 * @return {@code true} if the execution chain should proceed with the
	 * next interceptor or the handler itself. Else, the interceptor is assumed
	 * to have already dealt with the response itself.
	 */
	public boolean applyPreHandle(Object request, Object response) throws Exception {
		if (getInterceptors() != null) {
			for (int i = 0; i < getInterceptors().size(); i++) {
				HandlerInterceptor interceptor = getInterceptors().get(i);
				// On a veto, only earlier interceptors get afterCompletion, in reverse. With three
				// interceptors and the second refusing, only the first is called, and the refusing
				// one is not.
				if (!interceptor.preHandle(request, response, this.handler)) {
					triggerAfterCompletion(request, response, null);
					return false;
				}
				// The index advances only after preHandle succeeds.
				this.interceptorIndex = i;
			}
		}
		return true;
	}

	/**
	 * Apply postHandle methods of registered interceptors.
	 */
	public void applyPostHandle(Object request, Object response) throws Exception {
		if (getInterceptors() == null) {
			return;
		}
		// Every interceptor runs, in reverse order. An exception here stops the remaining ones.
		for (int i = getInterceptors().size() - 1; i >= 0; i--) {
			HandlerInterceptor interceptor = getInterceptors().get(i);
			interceptor.postHandle(request, response, this.handler);
		}
	}

	/**
	 * Trigger afterCompletion callbacks on the mapped HandlerInterceptors.
	 * Will just invoke afterCompletion for all interceptors whose preHandle invocation
	 * has successfully completed and returned true.
	 */
	public void triggerAfterCompletion(Object request, Object response, Exception ex) {
		if (getInterceptors() == null) {
			return;
		}
		// Each failure is logged and the loop goes on. The index is not reset, so a second call
		// repeats the callbacks.
		for (int i = this.interceptorIndex; i >= 0; i--) {
			HandlerInterceptor interceptor = getInterceptors().get(i);
			try {
				interceptor.afterCompletion(request, response, this.handler, ex);
			}
			catch (Throwable ex2) {
				logger.error("HandlerInterceptor.afterCompletion threw exception", ex2);
			}
		}
	}

	@Override
	public String toString() {
		if (this.handler == null) {
			return "HandlerExecutionChain with no handler";
		}
		StringBuilder sb = new StringBuilder();
		sb.append("HandlerExecutionChain with handler [").append(this.handler).append("]");
		if (this.interceptorList != null && this.interceptorList.size() != 0) {
			sb.append(" and ").append(this.interceptorList.size()).append(" interceptor");
			if (this.interceptorList.size() > 1) {
				sb.append("s");
			}
		}
		return sb.toString();
	}

}
