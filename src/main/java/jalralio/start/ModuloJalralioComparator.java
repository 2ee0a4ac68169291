/*
 * Orders modules by ascending Level and treats modules with equal levels as equal.
 */
package jalralio.start;

import java.util.Comparator;

public class ModuloJalralioComparator implements Comparator<ModuloJalralio> {

    @Override
    public int compare(ModuloJalralio m1, ModuloJalralio m2) {
        if(m1.getLevel() < m2.getLevel())
            return -1;
        else if(m1.getLevel() > m2.getLevel())
            return 1;
        return 0;
    }
    
}
