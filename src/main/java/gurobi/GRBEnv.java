package gurobi;

import java.util.function.Consumer;

/**
 * Gurobi environment class.
 *
 * <p>
 * An object of this class represents a particular Gurobi environment.
 * Besides providing access to environment parameters and various
 * utility methods, an environment can be shared by multiple models.
 *
 * <p>
 * Most <code>GRBEnv</code> methods throw <code>GRBException</code>
 * when the Gurobi library reports an error.  The error code returned
 * by the library is passed on with the exception.
 *
 * <p>
 * The following code example demonstrates the use of the
 * <code>GRBEnv</code> class:
 * <blockquote><pre>
 * import gurobi.*;
 *
 * public class envexample {
 *   public static void main(String[] args) {
 *     try {
 *       GRBEnv env = new GRBEnv("mip1.log");
 *       env.set(GRB.IntParam.Presolve, 0);
 *       env.set(GRB.DoubleParam.TimeLimit, 100);
 *
 *       GRBModel model1 = new GRBModel(env);
 *       GRBModel model2 = new GRBModel(env);
 *     }
 *     catch (GRBException e) {
 *       System.out.println("Error code: " + e.getErrorCode() + ". " + e.getMessage());
 *     }
 *   }
 * }
 * </pre></blockquote>
 */

public class GRBEnv
{
    private long env;
    /**
     * Counts the models currently using this environment. It is changed only under the object's
     * lock, and it decides whether dispose() or finalize() may free the handle.
     */
    private volatile int modcnt;
    /**
     * True only while this object owns a native handle that has not yet been freed. It is cleared
     * just before the free, so the handle is released at most once.
     */
    private boolean needfree;

    /**
     * Construct an environment.
     * <p>
     * Constructs an environment without an explicit log file name.
     * This is the same as calling the constructor that takes a log
     * file name with a <code>null</code> name.
     *
     * @see              GRBEnv#GRBEnv(String)
     */
    public GRBEnv() throws GRBException {
        this((String)null);
    }

    /**
     * Construct an environment with a log file name.
     * <p>
     * Constructs an environment and a log file.
     * The environment contains a pointer to Gurobi's data structures.
     *
     * @param logfilename Name of the requested log file.
     */
    public GRBEnv(String logfilename) throws GRBException {
        modcnt   = 0;
        needfree = true;
        long[] jenv = new long[1];
        // The native call writes the new handle into jenv[0] even when it fails. The handle is
        // stored before the error check so that geterrormsg can read the failure message from it.
        int error = GurobiJni.loadenv(jenv, logfilename, 9, 5, 1, -1);
        // env is set before the error check so the exception below can fetch the message through
        // this handle. If the constructor throws, no GRBEnv reference escapes, so nothing here
        // ever calls dispose() for it.
        env = jenv[0];
        if (error != 0) {
            throw new GRBException(GurobiJni.geterrormsg(env), error);
        }
    }

    /**
     * Construct an environment, optionally empty.
     * <p>
     * If the parameter value is true, an empty environment is created.
     * Its parameters can be modified before it is started with
     * {@link #start start}.
     * <p>
     * If the parameter value is false, an environment is loaded
     * with an empty log file name.
     *
     * @param empty true/false.
     */
    public GRBEnv(boolean empty) throws GRBException {
        modcnt   = 0;
        needfree = true;
        long[] jenv = new long[1];
        int error;
        if (empty) {
            // An empty environment is only created, not started, so parameters can be changed
            // before start() is called. The other branch loads a started environment with an empty
            // log file name, which differs from passing a null name.
            error = GurobiJni.createenv(jenv, 9, 5, 1);
        } else {
            error = GurobiJni.loadenv(jenv, "", 9, 5, 1, -1);
        }
        env = jenv[0];
        if (error != 0) {
            throw new GRBException(GurobiJni.geterrormsg(env), error);
        }
    }

    /**
     * Construct a client environment.
     * <p>
     * Constructs a client environment intended for use with a compute
     * server.
     * <p>
     *
     * @param logfilename Name of the requested log file.
     * @param computeServer Name of the requested compute server.
     * @param router Name of the requested router server.
     * @param password Compute server password.
     * @param group Compute server group.
     * @param CSTLSInsecure Compute server TLS setting.
     * @param priority Job priority.
     * @param timeout Connection timeout.
     */
    @Deprecated
    public GRBEnv(String logfilename, String computeServer, String router, String password, String group, int CSTLSInsecure, int priority, double timeout) throws GRBException {
        modcnt   = 0;
        needfree = true;
        long[] jenv = new long[1];
        int error = GurobiJni.loadclientenv(jenv, logfilename, computeServer, router, password, group, CSTLSInsecure, priority, timeout, 9, 5, 1);
        env = jenv[0];
        if (error != 0) {
            throw new GRBException(GurobiJni.geterrormsg(env), error);
        }
    }

    /**
     * Construct a cloud environment.
     * <p>
     * Constructs a cloud environment.
     * <p>
     *
     * @param logfilename Name of the requested log file.
     * @param accessID Access ID.
     * @param secretKey GUROBI Cloud secret key.
     * @param pool Compute server pool.
     * @param priority Job priority.
     */
    @Deprecated
    public GRBEnv(String logfilename, String accessID, String secretKey, String pool, int priority) throws GRBException {
        modcnt   = 0;
        needfree = true;
        long[] jenv = new long[1];
        int error = GurobiJni.loadcloudenv(jenv, logfilename, accessID, secretKey, pool, priority, 9, 5, 1);
        env = jenv[0];
        if (error != 0) {
            throw new GRBException(GurobiJni.geterrormsg(env), error);
        }
    }

    /**
     * Construct a client environment.
     * <p>
     * Constructs a client environment intended for use with a compute
     * server.
     *
     * @param logfilename Name of the requested log file.
     * @param computeServer Name of the requested compute server.
     * @param router Name of the requested router server.
     * @param priority Job priority.
     * @param password Compute server password.
     */
    public GRBEnv(String logfilename, String computeServer, String router, int priority, String password) throws GRBException {
        modcnt   = 0;
        needfree = true;
        long[] jenv = new long[1];
        // The priority and password are passed straight through to the native call. The
        // three-argument constructor below uses this same call with priority 0 and an empty
        // password.
        int error = GurobiJni.isqp(jenv, logfilename, computeServer, router, priority, password);
        env = jenv[0];
        if (error != 0) {
            throw new GRBException(GurobiJni.geterrormsg(env), error);
        }
    }

    /**
     * Construct a client environment.
     * <p>
     * Constructs a client environment intended for use with a compute
     * server, using priority 0 and an empty password.
     *
     * @param logfilename Name of the requested log file.
     * @param computeServer Name of the requested compute server.
     * @param router Name of the requested router server.
     */
    public GRBEnv(String logfilename, String computeServer, String router) throws GRBException {
        modcnt   = 0;
        needfree = true;
        long[] jenv = new long[1];
        int error = GurobiJni.isqp(jenv, logfilename, computeServer, router, 0, "");
        env = jenv[0];
        if (error != 0) {
            throw new GRBException(GurobiJni.geterrormsg(env), error);
        }
    }

    /**
     * Internal use only.
     */
    GRBEnv(long cenv) {
        // Wraps a native environment this object does not own. needfree is false, so dispose() and
        // finalize() leave the handle alone and its owner stays in charge of freeing it.
        env      = cenv;
        modcnt   = 0;
        needfree = false;
    }

    /**
     * Start an environment.
     * <p>
     * Starts an environment based on its current parameter settings.
     *
     * @see         #GRBEnv(boolean x)
     */
    public void start() throws GRBException {
        // Used to start an environment made by GRBEnv(true) after its parameters have been set.
        // Any native failure is reported as a GRBException carrying the library's error code.
        int error = GurobiJni.startenv(env);
        if (error != 0) {
            throw new GRBException(GurobiJni.geterrormsg(env), error);
        }
    }

    /**
     * Releases Gurobi license.
     * <p>
     * Releases the Gurobi license held by this environment.
     */
    public void release() {
        // Releases the license only; the environment handle is not freed here and needfree is left
        // unchanged, so a later dispose() can still free it.
        GurobiJni.releaselicense(env);
    }

    /**
     * Terminate this environment if it is no longer needed by any
     * existing models.
     * <p>
     * This method frees the environment if it isn't in use by any models.
     */
    public void dispose() throws GRBException {
        // Frees the native environment only while no model still counts it, so a shared
        // environment stays valid under its models. If models remain, nothing happens and a later
        // dispose() or finalize() can free it once the count drops to zero.
        if (needfree && modelCntZero()) {
            // The flag is cleared before the free, so dispose() and finalize() can never both
            // release the same native handle. Only the first call that sees a zero model count
            // frees it.
            needfree = false;
            GurobiJni.freeenv(env);
        }
    }

    /**
     * Reclaims environment resources.
     * <p>
     * This method reclaims the environment resources if they're not already being
     * reclaimed by dispose().
     */
    @Override
    protected void finalize() throws GRBException {
        // Same guard as dispose(): finalize() frees the handle only if dispose() has not already
        // done so and no model is counted. A wrapper built from an existing handle has needfree
        // false and never frees it here.
        if (needfree && modelCntZero()) {
            needfree = false;
            GurobiJni.freeenv(env);
        }
    }

    /**
     * Internal use only.
     */
    long get() {
        return env;
    }


    /**
     * The callback is held on the Java side; the native side only calls jniPrintLog, which reads
     * logmsg.
     */
    private Consumer<String> logCB = null;
    private String logmsg = null;

    /**
     * Internal method.
     * Prints log info.
     */
    private void jniPrintLog() {
        // Called from native code after logmsg has been filled in. Because logCB is checked first,
        // a message that arrives after the callback is removed is dropped.
        if (logCB != null) logCB.accept(logmsg);
    }

    private native int jniSetLogCB(long env, int enable);

    /**
     * Installs a user callback function for an environment to print log messages.
     * <p>
     * Passing <code>null</code> removes the installed callback.
     * <p>
     * The following example is a simple implementation of a callback function that reports log messages:
     * <blockquote><pre>
     * GRBEnv env = new GRBEnv(false);
     * env.setLogCallback(new Consumer<String> () {
     *   public void accept(String message) {
     *     System.out.println(message);
     *   }
     * });
     * </pre></blockquote>
     *
     * @param logCallback User log message callback.
     *
     */
    public void setLogCallback(Consumer<String> logCallback) {
        // The Java field is set before native forwarding is switched, so a message arriving during
        // the switch already sees the new callback. With a null callback, native forwarding is
        // turned off with 0.
        logCB = logCallback;
        if (logCallback == null) {
            jniSetLogCB(env, 0);
        } else {
            jniSetLogCB(env, 1);
        }
    }


    /**
     * Add a message to a log file.
     * <p>
     * Add a message to a log file.
     *
     * @param message Message to send to the log.
     */
    public void message(String message) throws GRBException {
        int error = GurobiJni.message(env, message);
        if (error != 0) {
            throw new GRBException(GurobiJni.geterrormsg(env), error);
        }
    }

    /**
     * Retrieve an integer environment parameter value.
     * <p>
     * Retrieves an environment integer parameter.
     * Note that parameters &mdash; integer, double, or string &mdash;
     * must be accessed by using the appropriate type.
     *
     * @param param - The parameter to be queried.
     * @return          Integer parameter value.
     *                  @see         #get(GRB.DoubleParam p) get
     *                  @see         #get(GRB.StringParam p) get
     */
    public int get(GRB.IntParam param) throws GRBException {
        int[] value = new int[1];
        // The parameter is looked up by its toString() name, so the enum constant's name must
        // match the library's parameter name. A type mismatch is reported through the error code.
        int error   = GurobiJni.getintparam(env, param.toString(), value);
        if (error != 0) {
            throw new GRBException(GurobiJni.geterrormsg(env), error);
        }
        // Only reached when error is 0, so the slot holds the value written by the native call.
        return value[0];
    }

    /**
     * Retrieve a double environment parameter value.
     * <p>
     * Retrieves an environment double parameter.
     * Note that parameters &mdash; integer, double, or string &mdash;
     * must be accessed by using the
     * appropriate type.
     *
     * @param param - The parameter to be queried.
     * @return          double parameter value.
     *                  @see         #get(GRB.IntParam p) get
     *                  @see         #get(GRB.StringParam p) get
     */
    public double get(GRB.DoubleParam param) throws GRBException {
        double[] value = new double[1];
        int error      = GurobiJni.getdblparam(env, param.toString(), value);
        if (error != 0) {
            throw new GRBException(GurobiJni.geterrormsg(env), error);
        }
        return value[0];
    }

    /**
     * Retrieve a string environment parameter value.
     * <p>
     * Retrieves an environment string parameter.
     * Note that parameters &mdash; integer, double, or string &mdash;
     * must be accessed by using the
     * appropriate type.
     *
     * @param param - The parameter to be queried.
     * @return          String parameter value.
     *                  @see         #get(GRB.IntParam p) get
     *                  @see         #get(GRB.DoubleParam p) get
     */
    public String get(GRB.StringParam param) throws GRBException {
        String[] value = new String[1];
        // A one-element array acts as an out-parameter; value[0] receives the string written by
        // the native call.
        int error      = GurobiJni.getstrparam(env, param.toString(), value);
        if (error != 0) {
            throw new GRBException(GurobiJni.geterrormsg(env), error);
        }
        return value[0];
    }
    /**
     * Fix a parameter of the current environment for tuning.
     * @param p - The parameter to be fixed for tuning.
     */
    public void fixTuneParam(GRB.IntParam p) throws GRBException {
      fixTuneParam(p.toString());
    }

    /**
     * Fix a parameter of the current environment for tuning.
     * @param p - The parameter to be fixed for tuning.
     */
    public void fixTuneParam(GRB.DoubleParam p) throws GRBException {
      fixTuneParam(p.toString());
    }

    /**
     * Fix a parameter of the current environment for tuning.
     * @param p - The parameter to be fixed for tuning.
     */
    public void fixTuneParam(GRB.StringParam p) throws GRBException {
      fixTuneParam(p.toString());
    }

    /**
     * Fix a parameter of the current environment for tuning.
     * @param p - The name of the parameter to be fixed for tuning.
     */
    public void fixTuneParam(String p) throws GRBException {
      // Parameter names are passed as given by the caller. An unknown name shows up as a nonzero
      // error code and becomes a GRBException.
      int error = GurobiJni.fixtuneparam(env, p);
      if (error != 0) {
        throw new GRBException(GurobiJni.geterrormsg(env), error);
      }
    }

    /**
     * Sets an integer environment parameter.
     * <p>
     * Modifies an environment integer parameter.
     * Note that parameters &mdash; integer, double, or string &mdash;
     * must be accessed by using the
     * appropriate type.
     *
     * @param param The parameter to be modified.
     * @param newval      The value to set the parameter to.
     *                  @see         #set(GRB.DoubleParam p, double v) set
     *                  @see         #set(GRB.StringParam p, String v) set
     */
    public void set(GRB.IntParam param, int newval) throws GRBException {
        int error = GurobiJni.setintparam(env, param.toString(), newval);
        if (error != 0) {
            throw new GRBException(GurobiJni.geterrormsg(env), error);
        }
    }

    /**
     * Sets a double environment parameter.
     * <p>
     * Modifies an environment double parameter.
     * Note that parameters &mdash; integer, double, or string &mdash;
     * must be accessed by using the
     * appropriate type.
     *
     * @param param The parameter to be modified.
     * @param newval      The value to set the parameter to.
     *                  @see         #set(GRB.IntParam p, int v) set
     *                  @see         #set(GRB.StringParam p, String v) set
     */
    public void set(GRB.DoubleParam param, double newval) throws GRBException {
        int error = GurobiJni.setdblparam(env, param.toString(), newval);
        if (error != 0) {
            throw new GRBException(GurobiJni.geterrormsg(env), error);
        }
    }

    /**
     * Sets a string environment parameter.
     * <p>
     * Modifies an environment string parameter.
     * Note that parameters &mdash; integer, double, or string &mdash;
     * must be accessed by using the
     * appropriate type.
     *
     * @param param The parameter to be modified.
     * @param newval      The value to set the parameter to.
     *                  @see         #set(GRB.IntParam p, int v) set
     *                  @see         #set(GRB.DoubleParam p, double v) set
     */
    public void set(GRB.StringParam param, String newval) throws GRBException {
        int error = GurobiJni.setstrparam(env, param.toString(), newval);
        if (error != 0) {
            throw new GRBException(GurobiJni.geterrormsg(env), error);
        }
    }

    /**
     * Set the value of a parameter.
     * Allowed values depend on the parameter being set.
     */
    public void set(String param, String newval) throws GRBException {
        // Both the name and the value are given as strings, so one method can set a parameter of
        // any type. The library parses the value, and a bad name or value is reported as an error.
        int error = GurobiJni.setparam(env, param, newval);
        if (error != 0) {
            throw new GRBException(GurobiJni.geterrormsg(env), error);
        }
    }

    /**
     * Retrieve information about an integer parameter.
     * <p>
     * This method takes an integer parameter type (e.g., <code>GRB.IntParam</code>),
     * and returns information about that parameter.  Note that parameters
     * &mdash; integer, double, or string &mdash;
     * must be accessed by using the appropriate type.
     *
     * @param param     The parameter to be queried.
     * @param info      Array that receives information about the parameter.
     */
    public void getParamInfo(GRB.IntParam param, int[] info) throws GRBException {
        // The caller provides the info array and the native call fills it. How many slots it needs
        // depends on the native contract, not on this class.
        int error = GurobiJni.getintparaminfo(env, param.toString(), info);
        if (error != 0) {
            throw new GRBException(GurobiJni.geterrormsg(env), error);
        }
    }

    /**
     * Retrieve information about a double parameter.
     * <p>
     * This method takes a double parameter type (e.g., <code>GRB.DoubleParam</code>),
     * and returns information about that parameter.  Note that parameters
     * &mdash; integer, double, or string &mdash;
     * must be accessed by using the appropriate type.
     *
     * @param param     The parameter to be queried.
     * @param info      Array that receives information about the parameter.
     */
    public void getParamInfo(GRB.DoubleParam param, double[] info) throws GRBException {
        int error = GurobiJni.getdblparaminfo(env, param.toString(), info);
        if (error != 0) {
            throw new GRBException(GurobiJni.geterrormsg(env), error);
        }
    }

    /**
     * Retrieve information about a string parameter.
     * <p>
     * This method takes a string parameter type (e.g., <code>GRB.StringParam</code>),
     * and returns information about that parameter.  Note that parameters
     * &mdash; integer, double, or string &mdash;
     * must be accessed by using the appropriate type.
     *
     * @param param     The parameter to be queried.
     * @param info      Array that receives information about the parameter.
     */
    public void getParamInfo(GRB.StringParam param, String[] info) throws GRBException {
        int error = GurobiJni.getstrparaminfo(env, param.toString(), info);
        if (error != 0) {
            throw new GRBException(GurobiJni.geterrormsg(env), error);
        }
    }

    /**
     * Reset all parameters to default values.
     * <p>
     * Reset all parameters to default values.
     */
    public void resetParams() throws GRBException {
        int error = GurobiJni.resetparams(env);
        if (error != 0) {
            throw new GRBException(GurobiJni.geterrormsg(env), error);
        }
    }

    /**
     * Write parameter settings to a file.
     * <p>
     * Writes the environment's parameter settings to a file.
     *
     * @param paramFile Name of the parameter file to write.
     */
    public void writeParams(String paramFile) throws GRBException {
        int error = GurobiJni.writeparams(env, paramFile);
        if (error != 0) {
            throw new GRBException(GurobiJni.geterrormsg(env), error);
        }
    }

    /**
     * Read parameter settings from a file.
     * <p>
     * Modify parameter values by reading new settings from a file.
     *
     * @param paramFile Name of the parameter file to read.
     */
    public void readParams(String paramFile) throws GRBException {
        int error = GurobiJni.readparams(env, paramFile);
        if (error != 0) {
            throw new GRBException(GurobiJni.geterrormsg(env), error);
        }
    }

    /**
     * Retrieve the most recent error message of this environment.
     * <p>
     * This method is useful when a call on this environment has failed
     * (e.g., through a GRBException).
     * @return        Detailed error message.
     */
    public String getErrorMsg() {
        // Reads the most recent message stored on the native environment. It is meant to be called
        // right after a failed call, before another call replaces the message.
        return GurobiJni.geterrormsg(env);
    }

    // Number of child models
    protected void modelCntIncrease() {
        // The increment happens under the object's lock so that concurrent model creation and
        // disposal do not lose counts that the free check relies on.
        synchronized(this) {
            modcnt++;
        }
    }
    protected void modelCntDecrease() {
        synchronized(this) {
            // There is no lower bound here. A decrease without a matching increase makes the count
            // negative, and then modelCntZero never returns true again, so the handle is never
            // freed.
            modcnt--;
        }
    }
    protected boolean modelCntZero() {
        synchronized(this) {
            // The check runs under the same lock as the counters, but the lock is released before
            // the caller frees the handle. A model added between the check and the free is not
            // covered by this lock.
            if (modcnt != 0)
                return false;
            return true;
        }
    }
}
