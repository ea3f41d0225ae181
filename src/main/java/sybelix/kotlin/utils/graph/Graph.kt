/*
 * Describes a read-only graph whose vertices wrap values and expose incoming and outgoing edges.
 * Membership, emptiness, orientation and connectivity are all derived from a few abstract members.
 */
package sybelix.kotlin.utils.graph

interface Graph <V: Any, E: Any>
    : Cloneable
{
    val values
        : Collection <V>

    val vertexes
        : Collection < Vertex <V, E> >

    val edgesCount
        : Int

    val orientedEdgesCount
        : Int

    val dynamicEdgesCount
        : Int

    val isEmpty
        : Boolean get() = values.isEmpty()

    // An empty graph counts as oriented, since 0 == 0.
    val isOriented
        : Boolean get() = orientedEdgesCount == edgesCount

    public override fun clone ()
        : Graph <V, E>

    fun cloneAsMutable ()
        : MutableGraph <V, E>

    operator fun contains (value: V)
        : Boolean = value in values

    operator fun contains (edge: Edge <V, E>)
        : Boolean = try {
            // The edge must be listed as outgoing at its start and as incoming at its end. Any
            // NoSuchElementException from either lookup yields false.
            edge in get(edge.startFrom).startsIn  &&  edge in get(edge.endWith).endsIn
        } catch (e: NoSuchElementException) {
            false
        }

    operator fun get (value: V)
        : Vertex <V, E>

    fun getEdges (startFrom: V, endWith: V, limit: Int = -1)
        : Collection <Edge <V, E> >

    // Passing limit = 1 lets getEdges stop after finding a single edge.
    fun isConnected (startFrom: V, endWith: V)
        : Boolean = getEdges(startFrom, endWith, limit = 1).isNotEmpty()
}
