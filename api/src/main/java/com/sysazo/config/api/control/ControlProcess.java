/*
 * Command-line entry point that controls an engine process. handleArgs parses the -j, -r and -h
 * options and checks the first positional argument against the allowed command list. main then
 * builds an EngineGround from the root directory, an OperatingSystem for the Java bin directory, a
 * LocalEngineRun and an AsyncEngineProcess, and dispatches on the command. Results go to standard
 * output, with "ok" printed after start, stop, kill and restart. The console command polls engine
 * output until a shutdown hook clears a shared volatile flag.
 */
package com.sysazo.config.api.control;

import com.sysazo.config.api.AsyncEngineProcess;
import com.sysazo.config.api.EngineGround;
import com.sysazo.config.api.EngineProcessState;
import com.sysazo.config.api.LocalEngineRun;
import com.sysazo.config.api.Message;
import com.sysazo.config.api.UserInfo;
import com.sysazo.config.api.UserInfoProvider;
import com.sysazo.config.api.system.OperatingSystem;
import com.sysazo.config.api.system.OperatingSystemFactory;

import java.io.File;
import java.util.List;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

public class ControlProcess {

    /**
     * Cleared only by the shutdown hook registered in getConsole; volatile so the polling loop on
     * the main thread sees a change made on the hook's thread.
     */
    private static volatile boolean consoleKeepRunning = true;
    /**
     * Allowed commands, in the order they appear in the usage line; handleArgs rejects any first
     * positional argument not in this list.
     */
    private static final String[] options = {"start", "stop", "kill", "status", "restart","runCommand","console"};

    public static void main(String[] args) throws Exception {
        CommandLine cmd = handleArgs(args);
        String javaBinDir = cmd.getOptionValue("javaBinDir", "");
        String rootDir = cmd.getOptionValue("root", ".");
        // handleArgs exits the JVM when no positional argument is present, so index 0 exists here.
        String command = cmd.getArgs()[0];

        // Drops the command itself so args holds only what follows it, e.g. "runCommand reload
        // all" gives {"reload", "all"}; only runCommand uses these.
        args = new String[cmd.getArgs().length - 1];
        System.arraycopy(cmd.getArgs(), 1, args, 0, args.length);

        EngineGround engineGround = new EngineGround(new File(rootDir));
        // javaBinDir is an empty string when -j is absent, and rootDir defaults to the current
        // directory.
        OperatingSystem operatingSystem = OperatingSystemFactory.getCurrentOperatingSystem(javaBinDir, null, null);

        LocalEngineRun localEngineRun = new LocalEngineRun(operatingSystem, engineGround);
        AsyncEngineProcess asyncEngineProcess = new AsyncEngineProcess(localEngineRun);
        if (command.equals("start")) {
            UserInfo userInfo = UserInfoProvider.getUserInfo();
            asyncEngineProcess.startProcess(userInfo);
            System.out.println("ok");
            // Polls in 100 ms steps until the state leaves STOPPED, then exits with status 0;
            // there is no timeout, so a state that never changes keeps this loop running.
            while (asyncEngineProcess.getState() == EngineProcessState.STOPPED){
                Thread.sleep(100);
            }
            System.exit(0);
        } else if (command.equals("stop")) {
            UserInfo userInfo = UserInfoProvider.getUserInfo();
            // Unlike start and restart, stop and kill print "ok" right after the call without
            // waiting for a state change.
            asyncEngineProcess.stopProcess(userInfo);
            System.out.println("ok");
        } else if (command.equals("kill")) {
            UserInfo userInfo = UserInfoProvider.getUserInfo();
            asyncEngineProcess.killProcess(userInfo);
            System.out.println("ok");
        } else if (command.equals("restart")) {
            UserInfo userInfo = UserInfoProvider.getUserInfo();
            asyncEngineProcess.restartProcess(userInfo);
            // Same wait as for start, but "ok" is printed only after the state leaves STOPPED, and
            // main returns instead of calling System.exit.
            while (asyncEngineProcess.getState() == EngineProcessState.STOPPED){
                Thread.sleep(100);
            }
            System.out.println("ok");
        } else if(command.equals("runCommand")){
            runCommand(localEngineRun,asyncEngineProcess,args);
        } else if(command.equals("console")){
            getConsole(asyncEngineProcess);
        } else if (command.equals("status")) {
            System.out.println(asyncEngineProcess.getState().toString());
        }
    }

    private static CommandLine handleArgs(String[] args) throws ParseException {

        // create Options object
        Options options = new Options();

        options.addOption("j", "javaBinDir", true, "Path to java bin directory");
        options.addOption("r", "root", true, "Engine root");
        options.addOption("h", "help", false, "Show this help");

        CommandLineParser parser = new DefaultParser();
        CommandLine cmd = parser.parse(options, args);

        boolean optionFound = false;
        // Only the first positional argument is checked; any later ones pass through to main
        // untouched.
        if (cmd.getArgs().length > 0) {
            String option = cmd.getArgs()[0];
            for (String allowedOption : ControlProcess.options) {
                if (option.equals(allowedOption)) {
                    optionFound = true;
                }
            }
        }

        // Usage is printed and the JVM exits with status 1 when no command is given, when the
        // command is not in the list, or when -h is present, even next to a valid command.
        if (!optionFound || args.length == 0 || cmd.getArgs().length == 0 || cmd.hasOption("h")) {
            // Builds "ControlProcess [options]
            // <start|stop|kill|status|restart|runCommand|console>", with "|" only between entries.
            String usage = ControlProcess.class.getSimpleName() + " [options] ";
            usage += "<";
            for (int i = 0; i < ControlProcess.options.length; i++) {
                usage += ControlProcess.options[i];
                if (i < ControlProcess.options.length - 1) {
                    usage += "|";
                }
            }
            usage += ">";

            // automatically generate the help statement
            HelpFormatter formater = new HelpFormatter();
            // A null comparator keeps the options in the order they were added instead of sorting
            // them.
            formater.setOptionComparator(null);
            formater.printHelp(usage, options, false);
            System.exit(1);
        }
        return cmd;
    }

    /**
     * Each poll passes the id of the last printed message, starting from an empty string; when a
     * poll returns nothing the id stays as it was.
     */
    private static void getConsole(AsyncEngineProcess asyncEngineProcess) throws Exception {
        String lastMessageId = "";
        // The hook only clears the flag, which ends the while loop at its next check.
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                consoleKeepRunning = false;
            }
        });
        while (consoleKeepRunning) {
            List<Message> messages = asyncEngineProcess.getConsole(lastMessageId);
            for(Message message : messages){
                lastMessageId = message.getId();
                System.out.println(message.getValue());
            }
            Thread.sleep(200);
        }

    }

    /**
     * Sends all remaining arguments as one space-joined command line, then prints the messages
     * that getConsole returns for an empty id, once and without polling again.
     */
    private static void runCommand(LocalEngineRun localEngineRun, AsyncEngineProcess asyncEngineProcess, String[] args) throws Exception {
        localEngineRun.executeEngineCommand(argumentsToString(args));
        List<Message> messages = asyncEngineProcess.getConsole("");
        for( Message message : messages){
            System.out.println(message.getValue());
        }
    }

    /**
     * Joins the arguments with single spaces and no trailing space, e.g. {"a", "b", "c"} gives "a
     * b c"; an empty array gives an empty string.
     */
    private static String argumentsToString(String[] args){
        StringBuilder stringBuilder = new StringBuilder();
        for(int i=0; i< args.length; i++){
            stringBuilder.append(args[i]);
            if(i != args.length-1){
                stringBuilder.append(" ");
            }
        }
        return stringBuilder.toString();
    }
}
