/*
 * Stand-in for the host platform's property metadata: a property has a name.
 */
package kd.bos.dataentity.metadata;

public interface IDataEntityProperty {
    String getName();
}
