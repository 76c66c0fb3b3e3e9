/*
 * Holds a template id and a component type as one value-equal key for comparing header components
 * by structure.
 */
package app.aisummary

internal data class ComponentStructureKey(
    val templateId: String,
    val componentType: String,
)
