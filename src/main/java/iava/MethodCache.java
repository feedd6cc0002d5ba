package iava;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * A cache of used methods to improve reflection performance.
 * It is protected by a sychronized lock making it thread-safe.
 */
public class MethodCache {

	public static final int DEFAULT_SIZE = 100;

	/**
	 * Maps a method key to a method (java.lang.reflect)
	 */
	private HashMap fMethods;
	
	// FIFO queue for cache pruning
	private ArrayList fQueue;

	public MethodCache() {
		fMethods = new HashMap(DEFAULT_SIZE);
		fQueue = new ArrayList(DEFAULT_SIZE);
	}
	
	/**
	 * Looks up a (cached) method in the Method Cache by its class,
	 * <code>methodPath</code> and an array of <code>param types</code>.
	 * Returns a method (java.lang.reflect) and moves the entry
	 * to the end of the queue for pruning purposes.  Null is
	 * returned if the method could not be found.
	 */
	public Method findCachedMethod(Class clazz, String methodPath, Class[] paramTypes) {
		// Only a cached key moves to the end of the queue; null is returned when nothing is
		// cached under it.
		synchronized (fMethods) {
			// Get unique object for key
			Object key = getKey (clazz, methodPath, paramTypes);
		
			// Move entry to end of queue
			if (fMethods.containsKey (key)) {
				fQueue.remove (key);
				fQueue.add (key);
			}
		
			return (Method) fMethods.get(key);
		}
	}
	
	/**
	 * Generates a key object from the combination of the <i>class</i>,
	 * the <i>methodPath</i> and the <i>paramTypes</i>.
	 * Returns a list of the three, which equals another key only when the class, the path and
	 * every parameter type, in order, are the same; a null type stands as null.
	 */
	protected Object getKey(Class clazz, String methodPath, Class[] paramTypes) {
		// Get unique object for key
		return Arrays.asList (clazz, methodPath, Arrays.asList (paramTypes));
	}
	
	/**
	 * Caches <code>method</code> under the key made from <code>clazz</code>,
	 * <code>methodPath</code> and <code>paramTypes</code>.
	 */
	public void cacheMethod(Class clazz, String methodPath, Class[] paramTypes, Method method) {
		
		synchronized (fMethods) {
		
			// At DEFAULT_SIZE (100) entries, the key at the head of fQueue is dropped before the
			// new one is added; that is the least recently looked up key.
			if (fMethods.size() > DEFAULT_SIZE - 1) {
				// Clear the oldest entry
				Object key = fQueue.get (0);
				fMethods.remove (key);
				fQueue.remove (0);
			}		

			// Get unique object for key
			Object key = getKey (clazz, methodPath, paramTypes);
		
			fMethods.put (key, method);
			fQueue.add (key);
		}
	}
}
