/*
 * Alias that lets code name transform.Mapper as MapperFunction.
 */
package mappers

typealias MapperFunction = transform.Mapper
