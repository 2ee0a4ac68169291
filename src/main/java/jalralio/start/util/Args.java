/*
 * Holds the command-line arguments as one string for registration as a service.
 */
package jalralio.start.util;

public class Args {
    private String args;
    
    public Args(String args){
        this.args = args;
    }

    @Override
    public String toString() {
        return args;
    }
    
}
