/**
 * Base for a command object: each subclass puts its work in execute.
 */
public abstract class Action {
   public abstract void execute();
}
